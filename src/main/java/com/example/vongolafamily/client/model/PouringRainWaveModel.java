/*
 * Tells GeckoLib where to find the geometry, texture and animation for PouringRainWaveEntity; all
 * three share the base name pouring_rain_wave.
 */
package com.example.vongolafamily.client.model;

import com.example.vongolafamily.entity.inherited.rain.PouringRainWaveEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class PouringRainWaveModel extends AnimatedGeoModel<PouringRainWaveEntity> {

	@Override
	public ResourceLocation getModelResource(PouringRainWaveEntity entity) {
		// Fixed for all instances; a new location is made per call, and the path must match the
		// file name under geo exactly, extension included.
		return ResourceLocation.m_214293_("vongolafamily", "geo/pouring_rain_wave.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(PouringRainWaveEntity entity) {
		return ResourceLocation.m_214293_("vongolafamily", "textures/entity/pouring_rain_wave.png");
	}

	@Override
	public ResourceLocation getAnimationResource(PouringRainWaveEntity entity) {
		return ResourceLocation.m_214293_("vongolafamily", "animations/pouring_rain_wave.animation.json");
	}
}
