package cn.gallanex;

/** The QR page of the promotion tab: the same extras and screen as WebViewActivity. */
public class WebViewMoretwoActivity extends WebViewActivity {
}
