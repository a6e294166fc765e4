/*
 * Shows an HTML fragment passed in the "web" extra, with the "title" extra in the top bar and a
 * banner ad below. A background thread parses the HTML with Jsoup, removes href from every link
 * and drops every fieldset element, then posts back to the main thread to load the result. The
 * page is wrapped with a mobile viewport and CSS that removes margins and limits images and videos
 * to the screen width. The html field carries the text from the worker thread to the posted
 * runnable.
 */
package com.bg.table.excel.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bg.table.excel.R;
import com.bg.table.excel.ad.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * > 网页显示
 */

public class WebActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    /**
     * Starts empty; the worker sets it to the raw extra, then to the cleaned markup after parsing.
     */
    private String html = "";

    /**
     * Stores the HTML under "web" and the title under "title", the keys initViews reads.
     */
    public static void start2(Context context, String title, String content) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("web", content);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews() {

        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String title = getIntent().getStringExtra("title");
        topBar.setTitle(title);

        new Thread() {
            @Override
            public void run() {
                super.run();

                html = getIntent().getStringExtra("web");

                Element document = Jsoup.parse(html);
                if (document != null) {
                    ArrayList<Element> links = document.getElementsByTag("a");
                    if (links != null) {
                        for (Element element : links) {
                            element.removeAttr("href");//删除超链接
                        }
                    }

                    Elements fieldsets = document.getElementsByTag("fieldset");
                    if (fieldsets != null) {
                        // Elements.remove detaches every matched fieldset from the document in one
                        // call.
                        fieldsets.remove();
                    }

                    html = document.html();//获取html格式内容

                }
                // Posting through topBar runs the load on the main thread, where WebView calls
                // must be made.
                topBar.post(new Runnable() {
                    @Override
                    public void run() {

                        // With a null base URL and null history URL, the wrapped page is loaded as
                        // plain text/html in UTF-8.
                        webView.loadDataWithBaseURL(null,
                            "<html>" +
                                "<head>" +
                                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                                "<style>*{margin:0;padding:0;}img{max-width: 100%; width:auto; height:auto;}video{max-width: 100%; width:auto; height:auto;} </style></head>"
                                + "<body>" + html + "</body>" + "</html>", "text/html", "utf-8", null);

                    }
                });


            }
        }.start();
        // Called right after the thread starts, so the ad request does not wait for parsing.
        showBannerAd(bannerView);

    }
}
