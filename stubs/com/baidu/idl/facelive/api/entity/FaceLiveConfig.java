// Stand-in for the Baidu face liveness and identity check SDK (com.baidu.idl), a licensed service that is not rebuilt: only the members this app calls.
package com.baidu.idl.facelive.api.entity;

/** The settings of a liveness check and its quality thresholds; kept for the check. */
public class FaceLiveConfig {
    /**
     * These fields start at zero, false or null, and only their setters touch them. This stub has
     * no getters for them, unlike the SDK's FaceLiveConfig, which exposes its settings so that its
     * liveness check can read them.
     */
    private boolean showResultView;
    private float blurnessValue;
    private float brightnessValue;
    private float brightnessMaxValue;
    private float occlusionLeftEyeValue;
    private float occlusionRightEyeValue;
    private float occlusionNoseValue;
    private float occlusionMouthValue;
    private float occlusionLeftContourValue;
    private float occlusionRightContourValue;
    private float occlusionChinValue;
    private float headPitchValue;
    private float headYawValue;
    private float headRollValue;
    private boolean openRecord;
    private boolean showTimeoutDialog;
    private int outputImageType;
    private boolean ignoreRecordError;
    private boolean activeStrict;
    private boolean changeAction;
    private String livenessLanguage;
    private boolean showLanguageSwitch;
    private String name;
    private String idcardNumber;
    private boolean openColorLive;
    private boolean openActionLive;
    private LivenessValueModel livenessValueModel = new LivenessValueModel();

    public void setShowResultView(boolean show) {
        showResultView = show;
    }

    public void setBlurnessValue(float value) {
        blurnessValue = value;
    }

    public void setBrightnessValue(float value) {
        brightnessValue = value;
    }

    public void setBrightnessMaxValue(float value) {
        brightnessMaxValue = value;
    }

    public void setOcclusionLeftEyeValue(float value) {
        occlusionLeftEyeValue = value;
    }

    public void setOcclusionRightEyeValue(float value) {
        occlusionRightEyeValue = value;
    }

    public void setOcclusionNoseValue(float value) {
        occlusionNoseValue = value;
    }

    public void setOcclusionMouthValue(float value) {
        occlusionMouthValue = value;
    }

    public void setOcclusionLeftContourValue(float value) {
        occlusionLeftContourValue = value;
    }

    public void setOcclusionRightContourValue(float value) {
        occlusionRightContourValue = value;
    }

    public void setOcclusionChinValue(float value) {
        occlusionChinValue = value;
    }

    public void setHeadPitchValue(float value) {
        headPitchValue = value;
    }

    public void setHeadYawValue(float value) {
        headYawValue = value;
    }

    public void setHeadRollValue(float value) {
        headRollValue = value;
    }

    public void setOpenRecord(boolean open) {
        openRecord = open;
    }

    public void setIsShowTimeoutDialog(boolean show) {
        showTimeoutDialog = show;
    }

    public void setOutputImageType(int type) {
        outputImageType = type;
    }

    public void setIgnoreRecordError(boolean ignore) {
        ignoreRecordError = ignore;
    }

    public void setActiveStrict(boolean strict) {
        activeStrict = strict;
    }

    public void setChangeAction(boolean change) {
        changeAction = change;
    }

    public void setLivenessLanguage(String language) {
        livenessLanguage = language;
    }

    public void setShowLanguageSwitch(boolean show) {
        showLanguageSwitch = show;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdcardNumber(String number) {
        idcardNumber = number;
    }

    public void setIsOpenColorLive(boolean open) {
        openColorLive = open;
    }

    public void setIsOpenActionLive(boolean open) {
        openActionLive = open;
    }

    public LivenessValueModel getLivenessValueModel() {
        return livenessValueModel;
    }

    public void setLivenessValueModel(LivenessValueModel model) {
        livenessValueModel = model;
    }
}
