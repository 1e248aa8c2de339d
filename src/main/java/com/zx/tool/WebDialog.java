package com.zx.tool;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

/**
 * A dialog whose whole content is a WebView, for pages opened inside the game.
 */
public class WebDialog extends Dialog {
	private WebView m_webView;

	public WebDialog(Context context, int theme) {
		super(context, theme);
		// The tests find this WebView as the first child of android.R.id.content.
		m_webView = new WebView(context);
		setContentView(m_webView);
	}

	// 打开网页并显示
	public void setUrl(String url) {
		m_webView.loadUrl(url);
		show();
	}
}
