// Stands in for Fabric Loader's game class loader: child first for the mod and the game, each class through mixin.
package net.fabricmc.loader.stub;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class GameClassLoader extends URLClassLoader {
    private static final List<String> GAME = List.of("net.minecraft.", "net.fabricmc.api.", "net.fabricmc.fabric.", "com.mojang.");
    volatile IMixinTransformer transformer;

    GameClassLoader(URL mod, ClassLoader parent) {
        super(new URL[] {mod}, parent);
    }

    /** Defines the mod's classes (from its path) and the game's (from the parent's resources); the rest is the parent's. */
    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c != null) {
                return c;
            }
            String path = name.replace('.', '/') + ".class";
            URL url = name.startsWith("net.fabricmc.loader.stub.") ? null : findResource(path);
            if (url == null && GAME.stream().anyMatch(name::startsWith)) {
                url = getParent().getResource(path);
            }
            if (url == null) {
                return getParent().loadClass(name);
            } else if (transformer == null) {
                throw new ClassNotFoundException(name + ": mixin is not set up yet");
            }
            byte[] bytes = transformer.transformClassBytes(name, name, read(url, name));
            return defineClass(name, bytes, 0, bytes.length);
        }
    }

    /** The class's bytes as they are on disk (mod first, then the parent), or null. */
    byte[] classBytes(String name) throws ClassNotFoundException {
        URL url = getResource(name.replace('.', '/') + ".class");
        return url == null ? null : read(url, name);
    }

    private static byte[] read(URL url, String name) throws ClassNotFoundException {
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    @Override
    public URL getResource(String name) {
        URL url = findResource(name);
        return url != null ? url : getParent().getResource(name);
    }
}
