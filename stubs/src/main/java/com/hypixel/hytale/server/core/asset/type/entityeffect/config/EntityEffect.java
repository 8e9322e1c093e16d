// Stand-in for the Hytale server: an effect asset, registered by index.
package com.hypixel.hytale.server.core.asset.type.entityeffect.config;

import java.util.ArrayList;
import java.util.List;

public class EntityEffect {
    private static final AssetMap ASSET_MAP = new AssetMap();

    private final String id;
    private final boolean debuff;

    public EntityEffect(String id, boolean debuff) {
        this.id = id;
        this.debuff = debuff;
    }

    public static AssetMap getAssetMap() {
        return ASSET_MAP;
    }

    public String getId() {
        return id;
    }

    public boolean isDebuff() {
        return debuff;
    }

    public static class AssetMap {
        private final List<EntityEffect> assets = new ArrayList<>();

        /**
         * Registers the asset and returns its index.
         */
        public int register(EntityEffect effect) {
            assets.add(effect);
            return assets.size() - 1;
        }

        public EntityEffect getAsset(int index) {
            return index >= 0 && index < assets.size() ? assets.get(index) : null;
        }
    }
}
