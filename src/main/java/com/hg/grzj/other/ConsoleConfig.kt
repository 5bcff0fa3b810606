package com.hg.grzj.other

/**
 * Settings of the face liveness check and of the remote identity check (Baidu face console).
 * The values are the defaults: silent liveness, normal quality control.
 */
class ConsoleConfig {
    /** 0 colour + actions, 1 random actions, 2 silent, 3 colour only. */
    var faceLiveType = 2
    var liveScore = 0.8f
    /** Liveness actions to perform; silent liveness asks for none (an empty list fits any action type). */
    val actions: List<Nothing> = emptyList()
    var faceActionNum = 3

    /** The verification plan of the face console; a setting of the account, none here. */
    var planId = ""
    var onlineImageQuality = "NORMAL"
    var onlineLivenessQuality = "NORMAL"
    /** Minimum similarity (0-100) of face and record photo to pass. */
    var riskScore = 80.0

    var blur = 0.5
    var illumination = 40f
    var maxIllumination = 220f
    var leftEyeOcclu = 0.5
    var rightEyeOcclu = 0.5
    var noseOcclu = 0.5
    var mouthOcclu = 0.5
    var leftCheekOcclu = 0.5
    var rightCheekOcclu = 0.5
    var chinOcclu = 0.5
    var pitch = 20.0
    var yaw = 20.0
    var roll = 20.0
}
