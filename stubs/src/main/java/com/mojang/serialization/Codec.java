// Stand-in for DataFixerUpper's Codec: values to and from JSON.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
	JsonElement encode(A value);

	A decode(JsonElement json);

	static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
		return new Codec<>() {
			public JsonElement encode(A value) { return encoder.apply(value); }
			public A decode(JsonElement json) { return decoder.apply(json); }
		};
	}

	default Codec<List<A>> listOf() {
		return of(list -> { JsonArray array = new JsonArray(); list.forEach(v -> array.add(encode(v))); return array; },
			json -> { List<A> list = new ArrayList<>(); json.getAsJsonArray().forEach(e -> list.add(decode(e))); return List.copyOf(list); });
	}

	default MapCodec<Optional<A>> optionalFieldOf(String name) {
		return new MapCodec<>((value, object) -> value.ifPresent(v -> object.add(name, encode(v))),
			object -> object.has(name) ? Optional.of(decode(object.get(name))) : Optional.empty());
	}

	default MapCodec<A> optionalFieldOf(String name, A fallback) {
		// Writes the field even when it equals the fallback; DataFixerUpper leaves a default value
		// out.
		return new MapCodec<>((value, object) -> object.add(name, encode(value)),
			object -> object.has(name) ? decode(object.get(name)) : fallback);
	}
}
