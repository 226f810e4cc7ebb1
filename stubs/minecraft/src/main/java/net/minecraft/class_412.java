// Stand-in for Minecraft 1.21.5's ConnectScreen (class_412): records the address instead of connecting.
package net.minecraft;

public class class_412 {
    public static void method_36877(class_437 parent, class_310 client, class_639 address, class_642 info, boolean quickPlay, class_9112 cookies) {
        client.connectedTo = address.toString();
        System.out.println("[connect] " + address);
    }
}
