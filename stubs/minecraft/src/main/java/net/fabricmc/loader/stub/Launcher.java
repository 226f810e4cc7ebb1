// Stands in for Fabric Loader's launcher: reads fabric.mod.json, sets up mixin, runs the game with the mod.
package net.fabricmc.loader.stub;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;

/** Usage: Launcher MOD_JAR_OR_CLASSES_FOLDER [game arguments...] */
public final class Launcher {
    public static void main(String[] args) throws Throwable {
        // Exactly one mod is loaded, from the first argument, unlike Fabric Loader, which gathers
        // mods from its mods folder and class path.
        GameClassLoader loader = new GameClassLoader(Path.of(args[0]).toUri().toURL(), Launcher.class.getClassLoader());
        URL meta = loader.findResource("fabric.mod.json");
        if (meta == null) {
            throw new IllegalArgumentException("no fabric.mod.json in " + args[0]);
        }
        JsonObject mod;
        try (Reader in = new InputStreamReader(meta.openStream(), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(in).getAsJsonObject();
        }
        JsonObject entrypoints = mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints") : new JsonObject();

        System.setProperty("mixin.service", StubMixinService.class.getName());
        StubMixinService.loader = loader;
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        names(mod.get("mixins"), "config").forEach(Mixins::addConfiguration);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, Phase.INIT);
        gotoPhase.invoke(null, Phase.DEFAULT);
        loader.transformer = StubMixinService.factory.createTransformer();

        Thread.currentThread().setContextClassLoader(loader);
        Class<?> main = loader.loadClass("net.minecraft.client.main.Main");
        main.getField("entrypoints").set(null, (Runnable) () -> {
            names(entrypoints.get("main"), "value").forEach(name -> run(loader, name, "onInitialize"));
            names(entrypoints.get("client"), "value").forEach(name -> run(loader, name, "onInitializeClient"));
        });
        try {
            main.getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** The strings of a JSON array, or that member of its objects, leaving out those for the server only. */
    private static List<String> names(JsonElement array, String member) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : array != null && array.isJsonArray() ? array.getAsJsonArray() : new JsonArray()) {
            JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : null;
            if (o == null) {
                names.add(e.getAsString());
            } else if (o.has(member) && !(o.has("environment") && "server".equals(o.get("environment").getAsString()))) {
                names.add(o.get(member).getAsString());
            }
        }
        return names;
    }

    /** Makes an entrypoint of the mod and calls its initializer; the interfaces are the child loader's, so by reflection. */
    private static void run(ClassLoader loader, String className, String method) {
        try {
            // Every entrypoint is made by its no-argument constructor and any adapter member is
            // ignored, unlike Fabric Loader, whose default adapter also accepts a Class::member
            // reference.
            Object entrypoint = Class.forName(className, true, loader).getDeclaredConstructor().newInstance();
            entrypoint.getClass().getMethod(method).invoke(entrypoint);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(className, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("entrypoint " + className, e);
        }
    }
}
