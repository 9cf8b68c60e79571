/*
 * Binds the daemon war scythe item to its GeckoLib geo model for rendering.
 */
package com.example.vongolafamily.client.render;

import com.example.vongolafamily.client.model.DaemonWarScytheGeoModel;
import com.example.vongolafamily.item.custom.DaemonWarScytheItem;

import software.bernie.geckolib3.renderers.geo.GeoItemRenderer;

public class DaemonWarScytheGeoRenderer extends GeoItemRenderer<DaemonWarScytheItem> {

    /**
     * Shared instance that DaemonWarScytheBEWLR forwards hand contexts to.
     */
    public static final DaemonWarScytheGeoRenderer INSTANCE = new DaemonWarScytheGeoRenderer();

    public DaemonWarScytheGeoRenderer() {
        super(new DaemonWarScytheGeoModel());
    }
}
