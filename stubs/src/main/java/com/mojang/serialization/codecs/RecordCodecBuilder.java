// Stand-in for DataFixerUpper's RecordCodecBuilder: a record codec from its fields.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public record RecordCodecBuilder<O, F>(BiConsumer<O, JsonObject> encoder, Function<JsonObject, F> decoder) {
	public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
		RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
		return Codec.of(value -> { JsonObject object = new JsonObject(); record.encoder.accept(value, object); return object; },
			json -> record.decoder.apply(json.getAsJsonObject()));
	}

	public static final class Instance<O> {
		/**
		 * Takes exactly two fields; DataFixerUpper's group has overloads for one to sixteen.
		 */
		public <A, B> Group<O, A, B> group(RecordCodecBuilder<O, A> first, RecordCodecBuilder<O, B> second) { return new Group<>(first, second); }
	}

	public record Group<O, A, B>(RecordCodecBuilder<O, A> first, RecordCodecBuilder<O, B> second) {
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<A, B, O> constructor) {
			return new RecordCodecBuilder<>((value, object) -> { first.encoder.accept(value, object); second.encoder.accept(value, object); },
				object -> constructor.apply(first.decoder.apply(object), second.decoder.apply(object)));
		}
	}
}
