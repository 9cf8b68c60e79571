/*
 * Passes a confirmed rocket boost to both the ears and tail player layers, giving each the
 * m_46467_ value read from f_91074_.f_19853_; does nothing while f_91074_ is null.
 */
package com.example.vongolafamily.client;

import com.example.vongolafamily.client.render.UriFlameEarsPlayerLayer;
import com.example.vongolafamily.client.render.UriFlameTailPlayerLayer;

import net.minecraft.client.Minecraft;

public class CaiRocketBoostVisualHandler {

    public static void onBoostConfirmed() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        UriFlameEarsPlayerLayer.notifyRocketBoost(mc.f_91074_.f_19853_.m_46467_());
        UriFlameTailPlayerLayer.notifyRocketBoost(mc.f_91074_.f_19853_.m_46467_());
    }
}
