// Stand-in for AgentWeb (com.just.agentweb, not served here): a small working replacement over android.webkit.WebView
// with the members WebViewActivity and WebViewFragment222 call: the builder puts a WebView into the given parent,
// applies the settings and clients, and loads the first URL with the extra headers.
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class AgentWeb {
    private final WebView webView;
    private final WebCreator webCreator;
    private final QuickCallJs jsAccessEntrace;
    private final UrlLoader urlLoader;
    private final JsInterfaceHolder jsInterfaceHolder;
    private final WebLifeCycle webLifeCycle;

    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private AgentWeb(WebView webView) {
        this.webView = webView;
        this.webCreator = new WebCreator();
        this.jsAccessEntrace = new QuickCallJs() {
            @Override
            public void quickCallJs(final String js) {
                AgentWeb.this.webView.post(new Runnable() {
                    @Override
                    public void run() {
                        AgentWeb.this.webView.evaluateJavascript(js, null);
                    }
                });
            }
        };
        this.urlLoader = new UrlLoader();
        this.jsInterfaceHolder = new JsInterfaceHolder();
        this.webLifeCycle = new WebLifeCycle();
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.requireActivity());
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public QuickCallJs getJsAccessEntrace() {
        return jsAccessEntrace;
    }

    public UrlLoader getUrlLoader() {
        return urlLoader;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsInterfaceHolder;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /** back key: goes back in the page history while there is one */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public class WebCreator {
        public WebView getWebView() {
            return webView;
        }
    }

    public class UrlLoader {
        public void loadUrl(String url) {
            webView.loadUrl(url);
        }

        public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    public class JsInterfaceHolder {
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public class WebLifeCycle {
        public void onDestroy() {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        }
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private IAgentWebSettings settings;
        private android.webkit.WebChromeClient webChromeClient;
        private android.webkit.WebViewClient webViewClient;
        private final Map<String, String> headers = new HashMap<>();
        private WebView webView;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** no progress bar is drawn */
        public AgentBuilder useDefaultIndicator() {
            return this;
        }

        public AgentBuilder closeIndicator() {
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public AgentBuilder setWebChromeClient(android.webkit.WebChromeClient client) {
            this.webChromeClient = client;
            return this;
        }

        public AgentBuilder setWebViewClient(android.webkit.WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        /** headers sent with the first load of url */
        public AgentBuilder additionalHttpHeader(String url, Map<String, String> headers) {
            // The url argument is ignored: all headers go into one map that is sent only with the
            // load in go(), and UrlLoader.loadUrl sends none, whereas AgentWeb keeps headers per
            // URL and adds them to later loads of that URL.
            if (headers != null) {
                this.headers.putAll(headers);
            }
            return this;
        }

        public AgentBuilder createAgentWeb() {
            webView = new WebView(activity);
            if (settings != null) {
                settings.toSetting(webView);
            }
            if (webChromeClient != null) {
                webView.setWebChromeClient(webChromeClient);
            }
            webView.setWebViewClient(webViewClient != null ? webViewClient : new android.webkit.WebViewClient());
            if (parent != null) {
                parent.addView(webView, layoutParams);
            }
            return this;
        }

        public AgentWeb go(String url) {
            if (webView == null) {
                createAgentWeb();
            }
            if (url != null && url.length() > 0) {
                webView.loadUrl(url, headers);
            }
            return new AgentWeb(webView);
        }
    }
}
