/*
 * Gson serializer that writes a Device as a bare JSON number holding its mId instead of an object;
 * for example, a device with mId 7 becomes 7.
 */
package com.quarera.gateway.data.source.contentserver.deserializator;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.quarera.gateway.domain.entity.Device;

import java.lang.reflect.Type;

public class DeviceSerializer implements JsonSerializer<Device> {

	@Override
	public JsonElement serialize(Device src, Type typeOfSrc, JsonSerializationContext context)
	{
		return new JsonPrimitive(src.mId);
	}
}
