package com.selnetix.joinify;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common entrypoint. The social features are client-side and start in JoinifyClient.
 */
public class Joinify implements ModInitializer {
    public static final String MOD_ID = "joinify";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("[Joinify] Loaded");
    }
}
