/*
 * Wraps the Umeng social SDK for sharing. The constructor first registers Sina SSO and two WeChat
 * handlers (chat and moments), then attaches share content for WeChat, WeChat moments and Sina,
 * and finally limits the share panel to the two WeChat targets. After construction, `share()`
 * opens that panel, and `authSSO` passes activity results back to the matching SSO handler.
 * `shareToFriend` is a separate static path: it fills a caller-given content object with fixed
 * text and posts it straight to one platform.
 */
package com.obtevel.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belririx.app.ui.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class UmengShareUtils {
    private Activity mActivity;
    /**
     * Obtained by the descriptor "com.umeng.share"; all configuration and content set here go
     * through this controller.
     */
    private final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");
    private String content;
    private String WXAppId = "YOUR_WX_APP_ID";
    private String WXAppSecret;

    /**
     * The call order matters: handlers are registered before content is set, and `setPlatforms`
     * runs last, so only WeChat and WeChat moments appear in the panel.
     */
    public UmengShareUtils(Activity mActivity, String content, String WXAppSecret, String title, String TargetUrl, String shareImageUrl) {
        this.mActivity = mActivity;
        this.content = content;
        this.WXAppSecret = WXAppSecret;
        configPlatforms();
        setShareContent(title, TargetUrl, shareImageUrl);
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE);
    }


    /***
     * 一键分享
     */
    public static void shareToFriend(Context context,
                                     UMSocialService mController, SHARE_MEDIA shareMedia, BaseShareContent content) {
        // The caller's content object is overwritten with fixed text, title, target URL and the
        // launcher icon, so earlier values on it are replaced.
        content.setShareContent("内容");
        content.setTitle("标题");
        content.setTargetUrl("WWW.BAIDU.COM");
        //设置分享图片，参数2为图片资源ID
        UMImage img = new UMImage(context,
                R.drawable.ic_launcher);
        content.setShareImage(img);
        mController.setShareMedia(content);

        // Posts directly to the given platform without opening the share panel.
        setShareBtn(context, mController, shareMedia);
    }

    /**
     * @Title: setShareBtn
     * @Description: 分享代码块
     */
    private static void setShareBtn(Context context,
                                    UMSocialService mController, SHARE_MEDIA shareMedia) {
        //分享执行
        mController.postShare(context, shareMedia,
                new SocializeListeners.SnsPostListener() {
                    // Both callbacks are empty, so the caller is not told about progress, success
                    // or failure.
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                                           SocializeEntity entity) {
                    }
                });
    }

    /**
    *显示分享面板
    */
    public void share() {
        // Opens the panel with the platforms and content set in the constructor.
        mController.openShare(mActivity, false);
    }

    /**
     * 授权登录回调
     */
    public void authSSO(int requestCode, int resultCode, Intent data) {
        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHander = mController.getConfig().getSsoHandler(requestCode);
        // No handler is registered for an unknown request code, in which case the result is
        // ignored.
        if (ssoHander != null) {
            ssoHander.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 配置分享平台参数
     */
    private void configPlatforms() {

        //sina
        mController.getConfig().setSsoHandler(new SinaSsoHandler());

        //微信分享
        addWXPlatform();
    }

    /**
     * @功能描述 : 添加微信平台分享
     */
    private void addWXPlatform() {
        //微信
        UMWXHandler wxHandler = new UMWXHandler(mActivity, WXAppId, WXAppSecret);
        // Both handlers use the same app id and secret; the second differs only by
        // `setToCircle(true)`, which targets WeChat moments.
        wxHandler.addToSocialSDK();

        //微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, WXAppId, WXAppSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    private void setShareContent(String title, String TargetUrl, String shareImageUrl) {
        // Every platform shares the bundled drawable image; `shareImageUrl` is not read.
        UMImage urlImage = new UMImage(mActivity, R.drawable.fenxiang_img);

        //微信
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // WeChat and moments content carry only the image, while the text, title and target URL
        // are set only on the Sina content below.
        weixinContent.setShareMedia(urlImage);
        mController.setShareMedia(weixinContent);

        //微信朋友圈
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareMedia(urlImage);
        mController.setShareMedia(circleMedia);

        //新浪微博
        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setShareContent(content);
        sinaContent.setTitle(title);
        sinaContent.setTargetUrl(TargetUrl);
        sinaContent.setShareMedia(urlImage);
        mController.setShareMedia(sinaContent);
    }
}
