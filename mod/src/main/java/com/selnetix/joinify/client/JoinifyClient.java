package com.selnetix.joinify.client;

import com.selnetix.joinify.client.screen.JoinifyNotificationToast;
import com.selnetix.joinify.client.screen.JoinifyScreen;
import com.selnetix.joinify.network.WebSocketManager;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;

/**
 * Client entrypoint: connects to the social server, registers /joinify_open and keeps the Pinggy
 * tunnel up while the integrated server is open to LAN.
 */
@Environment(EnvType.CLIENT)
public class JoinifyClient implements ClientModInitializer {

    /** Shows a toast for each private message while no chat screen has taken the listener. */
    public static final WebSocketManager.DmReceiveListener DM_TOAST_LISTENER =
            (from, text, timestamp) -> JoinifyNotificationToast.send(Lang.toastDmTitle(), Lang.toastDmDesc(from));

    @Override
    public void onInitializeClient() {
        WebSocketManager.setDmReceiveListener(DM_TOAST_LISTENER);
        WebSocketManager.connect(class_310.method_1551().method_1548().method_1676());

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
                ClientCommandManager.literal("joinify_open").executes(context -> {
                    class_310 client = context.getSource().getClient();
                    client.execute(() -> client.method_1507(new JoinifyScreen()));
                    return 1;
                })));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Same test as the screens use for hosting a LAN world.
            if (client.method_1496() && client.method_1576().method_3860()) {
                PinggyManager.start(client.method_1576().method_3756());
            } else if (PinggyManager.isActive()) {
                PinggyManager.stop();
            }
        });
    }
}
