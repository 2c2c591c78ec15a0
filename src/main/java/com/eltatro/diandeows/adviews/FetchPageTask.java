/*
 * Background task that downloads an interstitial ad page and shows it in the owner's dialog.
 * doInBackground reads the URL in its first argument on a worker thread. onPostExecute then runs
 * on the main thread, rewrites 100% width and height attributes to fixed sizes, loads the HTML
 * into the dialog and reports an ad event for the owner's bean.
 */
package com.eltatro.diandeows.adviews;

import android.os.AsyncTask;

import com.eltatro.diandeows.DiandeSizeCalculator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

// 下载广告页面 HTML 并装入插屏对话框
class FetchPageTask extends AsyncTask {
    final InsertScreenAd parent;
    FetchPageTask(InsertScreenAd parent) { this.parent = parent; }

    /**
     * Returns the body with a newline after each line, or the empty string when the response code
     * is not 200 or any exception is thrown.
     */
    protected String fetchHtml(String... resources) {
        HttpURLConnection conn = null;
        String content = "";
        StringBuffer buf = new StringBuffer();
        BufferedReader bufReader = null;
        InputStreamReader inputReader = null;
        try {
            URL url = new URL(resources[0]);
            conn = (HttpURLConnection) url.openConnection();
            int responseCode = conn.getResponseCode();
            conn.connect();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputReader = new InputStreamReader(conn.getInputStream());
                bufReader = new BufferedReader(inputReader);
                String inputLine;
                while ((inputLine = bufReader.readLine()) != null) {
                    buf.append(inputLine).append('\n');
                }
                content = buf.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputReader != null) {
                    inputReader.close();
                }
                if (bufReader != null) {
                    inputReader.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * Null or empty HTML, which is what fetchHtml returns on failure, leaves the dialog untouched
     * and reports no event.
     */
    protected void handleHtml(String st) {
        if (st != null && !"".equals(st)) {
            int shortSide = parent.width < parent.height ? parent.width : parent.height;
            int[] size = DiandeSizeCalculator.getInterstitialSize(shortSide);
            // Pixels become density-independent units with rounding: for example, size 600 at
            // density 2.0 gives (int)(300 + 0.5) = 300, and 601 gives (int)(300.5 + 0.5) = 301.
            int adWidth = (int) (size[0] / parent.density + 0.5f);
            int adHeight = (int) (size[1] / parent.density + 0.5f);
            // Only the exact strings width="100%" and height="100%" are rewritten; both
            // replacements run when either one is present.
            if (st.contains("width=\"100%\"") || st.contains("height=\"100%\"")) {
                st = st.replace("width=\"100%\"", "width=\"" + adWidth + "\"");
                st = st.replace("height=\"100%\"", "height=\"" + adHeight + "\"");
                // In both branches, the page is loaded and the event reported only while the
                // dialog exists; missing bean fields are sent as empty strings.
                if (parent.dialog != null) {
                    parent.dialog.loadHtml(st);
                    parent.dataService.reportAdEvent(parent.bean != null ? parent.bean.getCid() : "",
                            parent.bean != null ? parent.bean.getSourceKey() : "",
                            parent.bean != null ? parent.bean.getRid() : "", new NoopTrackCallback(this));
                }
            } else {
                if (parent.dialog != null) {
                    parent.dialog.loadHtml(st);
                    parent.dataService.reportAdEvent(parent.bean != null ? parent.bean.getCid() : "",
                            parent.bean != null ? parent.bean.getSourceKey() : "",
                            parent.bean != null ? parent.bean.getRid() : "", new NoopTrackCallback(this));
                }
            }
        }
    }

    @Override
    protected Object doInBackground(Object... resources) {
        return fetchHtml((String[]) resources);
    }

    @Override
    protected void onPostExecute(Object html) {
        handleHtml((String) html);
    }
}
