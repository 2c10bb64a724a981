/*
 * Gson deserializer that builds a UserDevice from a JSON object by copying its id, address, name
 * and state. The numeric device field becomes a Device that carries only that id, and pairToken is
 * handed back to the Gson context to decode as a byte array.
 */
package com.quarera.gateway.data.source.contentserver.deserializator;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.quarera.gateway.domain.entity.Device;
import com.quarera.gateway.domain.entity.UserDevice;

import java.lang.reflect.Type;

public class UserDeviceDeserializer implements JsonDeserializer<UserDevice> {

	@Override
	public UserDevice deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

		UserDevice userDevice = new UserDevice();
		JsonObject jsonObject = json.getAsJsonObject();

		userDevice.mId = jsonObject.getAsJsonPrimitive("id").getAsInt();
		userDevice.mAddress = jsonObject.getAsJsonPrimitive("address").getAsString();
		userDevice.mName = jsonObject.getAsJsonPrimitive("name").getAsString();

		// An explicit JSON null leaves mPairToken unset, because reading a JSON null as an array
		// would throw.
		if (!(jsonObject.get("pairToken") instanceof JsonNull)) {
			userDevice.mPairToken = context.<byte[]>deserialize(jsonObject.getAsJsonArray("pairToken"), byte[].class);
		}

		userDevice.mDevice = new Device(jsonObject.getAsJsonPrimitive("device").getAsInt());
		userDevice.mServerState = jsonObject.getAsJsonPrimitive("state").getAsInt();

		return userDevice;
	}
}
