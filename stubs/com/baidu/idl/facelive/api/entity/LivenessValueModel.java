// Stand-in for the Baidu face liveness and identity check SDK (com.baidu.idl), a licensed service that is not rebuilt: only the members this app calls.
package com.baidu.idl.facelive.api.entity;

import java.util.ArrayList;
import java.util.List;

/** Liveness thresholds: the actions asked for (by name), how many of them at random, and the pass score. */
public class LivenessValueModel {
    public List<String> actionList = new ArrayList<>();
    public int actionRandomNumber;
    public float livenessScore;
}
