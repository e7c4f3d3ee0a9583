// Stand-in for Fabric Loader's launcher: reads each fabric.mod.json on the classpath, applies the
// RETURN injections of its mixin configs, loads its en_us lang file and runs its entrypoints. No
// bytecode is transformed: a stand-in target method calls onReturn itself.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.locale.Language;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class StandInLoader {
    private record Handler(Object mixin, Method method, boolean cancellable) {}

    /** Keyed by "target class#method". */
    private static final Map<String, List<Handler>> RETURN_HANDLERS = new HashMap<>();
    private static boolean started = false;

    /** Starts every mod once per JVM; a client also runs the client entrypoints and client mixins. */
    public static synchronized void start(boolean client) {
        if (started) return;
        started = true;
        ClassLoader cl = StandInLoader.class.getClassLoader();
        try {
            List<JsonObject> mods = new ArrayList<>();
            for (URL url : Collections.list(cl.getResources("fabric.mod.json"))) mods.add(parse(url.openStream()));
            for (JsonObject mod : mods) {
                // Each mod must list mixins, and only as plain strings; Fabric Loader also allows
                // leaving the list out or giving objects with config and environment keys.
                for (JsonElement config : mod.getAsJsonArray("mixins")) applyMixins(cl, config.getAsString(), client);
                InputStream lang = cl.getResourceAsStream("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
                if (lang != null) parse(lang).entrySet().forEach(e -> Language.put(e.getKey(), e.getValue().getAsString()));
            }
            for (String kind : client ? List.of("main", "client") : List.of("main")) {
                for (JsonObject mod : mods) {
                    // Each entrypoint kind must be present as an array of class names with no-arg
                    // constructors; Fabric also accepts object entries and field or method
                    // references.
                    for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray(kind)) {
                        Object entry = Class.forName(name.getAsString(), true, cl).getDeclaredConstructor().newInstance();
                        if (entry instanceof ModInitializer m) m.onInitialize();
                        else ((ClientModInitializer) entry).onInitializeClient();
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
    }

    /**
     * Called by a stand-in target method at its return: each handler gets a CallbackInfoReturnable
     * holding the value so far, and the value they leave is returned.
     */
    public static <R> R onReturn(Class<?> target, String method, R value, Object... args) {
        for (Handler h : RETURN_HANDLERS.getOrDefault(target.getName() + "#" + method, List.of())) {
            CallbackInfoReturnable<R> cir = new CallbackInfoReturnable<>(method, h.cancellable(), value);
            Object[] full = Arrays.copyOf(args, args.length + 1);
            full[args.length] = cir;
            try {
                h.method().invoke(h.mixin(), full);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            value = cir.getReturnValue();
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static void applyMixins(ClassLoader cl, String config, boolean client) throws Exception {
        JsonObject json = parse(cl.getResourceAsStream(config));
        List<JsonElement> names = new ArrayList<>();
        for (String list : List.of("mixins", client ? "client" : "server")) {
            if (json.has(list)) json.getAsJsonArray(list).forEach(names::add);
        }
        for (JsonElement name : names) {
            String className = json.get("package").getAsString() + "." + name.getAsString();
            // @Mixin is kept only in the class file, so its targets are read with ASM.
            ClassNode node = new ClassNode();
            new ClassReader(cl.getResourceAsStream(className.replace('.', '/') + ".class")).accept(node, ClassReader.SKIP_CODE);
            List<Type> targets = new ArrayList<>();
            for (AnnotationNode a : node.invisibleAnnotations) {
                // Only the value element of @Mixin is read; Mixin also accepts target names as
                // strings in targets.
                if (a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) targets.addAll((List<Type>) a.values.get(a.values.indexOf("value") + 1));
            }
            Class<?> mixinClass = Class.forName(className, true, cl);
            // Handlers run on this one separate mixin instance, so inside them this is not the
            // target object, as it would be under Mixin.
            Object mixin = mixinClass.getDeclaredConstructor().newInstance();
            for (Method m : mixinClass.getDeclaredMethods()) {
                Inject inject = m.getAnnotation(Inject.class);
                if (inject == null) continue;
                for (At at : inject.at()) {
                    if (!at.value().equals("RETURN")) throw new UnsupportedOperationException("Only @At(\"RETURN\") is applied here: " + m);
                }
                m.setAccessible(true);
                for (Type target : targets) {
                    for (String method : inject.method()) {
                        RETURN_HANDLERS.computeIfAbsent(target.getClassName() + "#" + method, k -> new ArrayList<>())
                                .add(new Handler(mixin, m, inject.cancellable()));
                    }
                }
            }
        }
    }

    private static JsonObject parse(InputStream in) throws Exception {
        try (in) {
            return JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        }
    }
}
