// Stand-in for Minecraft's DimensionDataStorage: saved data as JSON files under data/.
package net.minecraft.world.level.storage;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class DimensionDataStorage {
	private final Path directory;
	private final Map<SavedDataType<?>, SavedData> cache = new LinkedHashMap<>();

	public DimensionDataStorage(Path directory) { this.directory = directory; }

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
		return (T)cache.computeIfAbsent(type, ignored -> {
			Path file = file(type);
			try {
				return Files.exists(file) ? type.codec().decode(JsonParser.parseString(Files.readString(file))) : type.constructor().get();
			} catch (IOException exception) {
				throw new UncheckedIOException(exception);
			}
		});
	}

	@SuppressWarnings("unchecked")
	public void saveAndJoin() {
		cache.forEach((type, data) -> {
			if (data.isDirty()) {
				try {
					Files.createDirectories(file(type).getParent());
					Files.writeString(file(type), ((SavedDataType<SavedData>)type).codec().encode(data).toString());
				} catch (IOException exception) {
					throw new UncheckedIOException(exception);
				}
				data.setDirty(false);
			}
		});
	}

	/**
	 * Files are JSON here, where Minecraft stores saved data as compressed NBT .dat files.
	 */
	private Path file(SavedDataType<?> type) { return directory.resolve(type.id().namespace()).resolve(type.id().path() + ".json"); }
}
