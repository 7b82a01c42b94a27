/*
 * Bridges afinal's AjaxCallBack to the BaseActivity hooks. Parse errors are sent through
 * onFailure, so they end in error() exactly like network failures. ok, fail and error are the only
 * places that touch the activity, so a subclass can redirect every outcome by overriding them.
 */
package com.cynevel.wh.util.http;

import com.cynevel.wh.ui.activity.BaseActivity;
import com.cynevel.wh.util.http.json.JsonProcessUtil;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 解析服务器返回的 {"success":"true"/"false","msg":…,"obj":…}，把结果交给activity：
 * 成功时obj转成clazz（clazz为null时交null）交给onAjaxOK，否则onAjaxFail，网络错误时onAjaxError。
 */
public class JSONCallBack extends AjaxCallBack<Object> {

    private final BaseActivity activity;
    protected final String tag;
    private final Class<?> clazz;

    public JSONCallBack(BaseActivity activity, String tag, Class<?> clazz) {
        this.activity = activity;
        this.tag = tag;
        this.clazz = clazz;
    }

    @Override
    public void onStart() {
        activity.onAjaxStart(tag);
    }

    @Override
    public void onSuccess(Object t) {
        Object obj;
        Map<?, ?> reply;
        try {
            reply = JsonProcessUtil.jsonToBean(String.valueOf(t), Map.class);
            // The obj value is written back to JSON and read again into clazz, turning the generic
            // map or list from the first parse into the requested type.
            obj = clazz == null ? null : JsonProcessUtil.jsonToBean(JsonProcessUtil.beanToJson(reply.get("obj")), clazz);
        } catch (Exception e) {
            onFailure(e, 0, e.toString());
            return;
        }
        // String.valueOf lets both a JSON boolean true and the string "true" count as success. For
        // example, {"success":"false","msg":"x"} calls fail("false", "x").
        if ("true".equals(String.valueOf(reply.get("success")))) {
            ok(obj);
        } else {
            fail(String.valueOf(reply.get("success")), String.valueOf(reply.get("msg")));
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        error();
    }

    protected void ok(Object obj) {
        activity.onAjaxOK(obj, tag);
    }

    protected void fail(String code, String msg) {
        activity.onAjaxFail(code, msg, tag);
    }

    protected void error() {
        activity.onAjaxError(tag);
    }
}
