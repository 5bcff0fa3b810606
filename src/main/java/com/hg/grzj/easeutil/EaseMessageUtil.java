/*
 * Sends chat messages of four kinds to one account through the messaging SDK's chat manager: plain
 * text, a custom project card, voice and image. Each send attaches a status callback that posts an
 * empty string on the send_msg_success LiveEventBus channel on success, so observers of that
 * channel can react. Failures are ignored, except for the project card, which logs them. Images
 * first go through a HEIF check and may be rewritten as JPEG before sending.
 */
package com.hg.grzj.easeutil;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.bean.ProjectInfoBean;
import com.hyphenate.easeui.utils.EaseFileUtils;
import com.hyphenate.easeui.utils.EaseImageUtils;
import com.hyphenate.util.ImageUtils;
import com.hyphenate.util.PathUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EaseMessageUtil {

    public static void sendHxTextMsg(String msg, String toAccount) {
        EMMessage emMessage = EMMessage.createTextSendMessage(msg, toAccount);
        // The callback is set before sendMessage so this send's result is reported; an error does
        // nothing here.
        emMessage.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                LiveEventBus.get("send_msg_success").post("");
            }

            @Override
            public void onError(int i, String s) {

            }
        });
        EMClient.getInstance().chatManager().sendMessage(emMessage);
    }

    public static void sendProjectMsg(ProjectInfoBean projectInfoBean, String toAccount) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("project_event");

        //自定义字段传递

        // Map需要序列化为String类型
        Map<String, String> params = new HashMap<>();
        params.put("projectID", projectInfoBean.getProjectID());
        params.put("projectName", projectInfoBean.getProjectName());
        params.put("projectLogo", projectInfoBean.getProjectLogo());
        // The params map holds only strings, so the tag list travels as a JSON array string, and
        // reading it back needs a JSON parse.
        params.put("tagArray", new Gson().toJson(projectInfoBean.getTagArray()));
        params.put("msg", projectInfoBean.getMsg());

        body.setParams(params);

        message.addBody(body);
        message.setTo(toAccount);
        // Chat type Chat sends the card to a single user rather than a group.
        message.setChatType(EMMessage.ChatType.Chat);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.e("发送项目卡片成功", "onSuccess");

                LiveEventBus.get("send_msg_success").post("");
            }

            @Override
            public void onError(int i, String s) {

                Log.e("发送项目卡片失败", "onError" + i + s);
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    public static void sendVoiceMessage(final Uri filePath, final int length, String toAccount) {
        // length goes straight to the SDK as the voice duration, alongside the file uri.
        final EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, toAccount);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {

                LiveEventBus.get("send_msg_success").post("");
            }

            @Override
            public void onError(int i, String s) {

            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    public static void sendImageMessage(Context baseActivity, Uri path, String toAccount) {
        // The possibly converted uri, not the caller's, is what gets sent; false asks the SDK not
        // to send the original full-size image.
        Uri picUri = handleImageHeifToJpeg(baseActivity, path);
        EMMessage message = EMMessage.createImageSendMessage(picUri, false, toAccount);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {

                LiveEventBus.get("send_msg_success").post("");
            }

            @Override
            public void onError(int i, String s) {

            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    // heif图片先转换为jpeg再发送
    private static Uri handleImageHeifToJpeg(Context context, Uri uri) {
        try {
            String filePath = EaseFileUtils.getFilePath(context, uri);
            // When the uri does not resolve to an existing file, the image header is read through
            // the uri instead of the path.
            BitmapFactory.Options options = (TextUtils.isEmpty(filePath) || !(new File(filePath).exists())) ? ImageUtils.getBitmapOptions(context, uri) : ImageUtils.getBitmapOptions(filePath);
            if ("image/heif".equalsIgnoreCase(options.outMimeType)) {
                // Every conversion writes to the same file name in the SDK image folder, so each
                // HEIF send reuses that temp file.
                File temp = new File(PathUtil.getInstance().getImagePath(), "image_message_temp.jpeg");
                return EaseImageUtils.imageToJpeg(context, uri, temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }
}
