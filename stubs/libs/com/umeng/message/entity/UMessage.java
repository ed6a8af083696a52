// Stand-in for UMeng push's UMessage: a push message read from its JSON (msg_id, body.title/text/after_open/custom, extra).
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public String msg_id, title, text, after_open, custom;
    public Map<String, String> extra;

    public UMessage(JSONObject json) {
        msg_id = json.optString("msg_id");
        JSONObject body = json.optJSONObject("body");
        if (body == null) body = json;
        title = body.optString("title");
        text = body.optString("text");
        after_open = body.optString("after_open");
        custom = body.optString("custom");
        JSONObject e = json.optJSONObject("extra");
        if (e != null) {
            extra = new HashMap<>();
            for (Iterator<String> it = e.keys(); it.hasNext(); ) {
                String k = it.next();
                extra.put(k, e.optString(k));
            }
        }
    }
}
