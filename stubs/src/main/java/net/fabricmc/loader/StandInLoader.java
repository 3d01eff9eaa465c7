// Stand-in for Fabric Loader: the Java agent that applies the mods' mixins and runs their entry points.
package net.fabricmc.loader;

import com.google.gson.*;
import java.io.*;
import java.lang.instrument.*;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.*;
import net.fabricmc.api.*;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class StandInLoader {
	private static final Set<String> RAN = new HashSet<>();

	public static void premain(String args, Instrumentation inst) throws Exception {
		MixinBootstrap.init();
		for (JsonObject mod : mods()) {
			// Mixin entries written as objects give only their config here; Fabric also reads
			// their environment field, which this stub ignores.
			if (mod.has("mixins")) mod.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(name(config, "config")));
		}
		// Fabric's loader moves the environment this way: gotoPhase is not public.
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		IMixinTransformer transformer = StandInMixinService.factory.createTransformer();
		inst.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				if (name == null || !name.startsWith("net/minecraft/")) return null;
				try {
					return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
				} catch (Throwable t) {
					// The JVM drops what a transformer throws: a mixin that fails to apply stops the game, as in Fabric.
					t.printStackTrace();
					Runtime.getRuntime().halt(1);
					return null;
				}
			}
		});
	}

	public static synchronized void runEntrypoints(String key) {
		if (!RAN.add(key)) return;
		try {
			for (JsonObject mod : mods()) {
				JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
				if (entrypoints == null || !entrypoints.has(key)) continue;
				for (JsonElement entry : entrypoints.getAsJsonArray(key)) {
					// Entries are built only through a no-argument constructor; Fabric's default
					// adapter also accepts Class::field and Class::method references.
					Object initializer = Class.forName(name(entry, "value")).getDeclaredConstructor().newInstance();
					if (key.equals("client")) ((ClientModInitializer) initializer).onInitializeClient();
					else ((ModInitializer) initializer).onInitialize();
				}
			}
		} catch (IOException | ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot run the " + key + " entry points", e);
		}
	}

	private static List<JsonObject> mods() throws IOException {
		List<JsonObject> mods = new ArrayList<>();
		for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
			try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				mods.add(JsonParser.parseReader(reader).getAsJsonObject());
			}
		}
		return mods;
	}

	private static String name(JsonElement entry, String field) {
		return entry.isJsonObject() ? entry.getAsJsonObject().get(field).getAsString() : entry.getAsString();
	}
}
