package com.cyteto.main.model.user;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the changes of a profile update; only the fields set here are sent, under the keys of
 * UserProfile's JSON. The avatar is sent as a Base64 image, like activity photos.
 */
public class UserProfileUpdateObject {

	private final Map<String, Object> payload = new HashMap<>();

	private UserProfileUpdateObject() {
	}

	public static UserProfileUpdateObject create() {
		return new UserProfileUpdateObject();
	}

	public UserProfileUpdateObject firstName(String firstName) {
		payload.put("firstName", firstName);
		return this;
	}

	public UserProfileUpdateObject lastName(String lastName) {
		payload.put("lastName", lastName);
		return this;
	}

	public UserProfileUpdateObject email(String email) {
		payload.put("email", email);
		return this;
	}

	public UserProfileUpdateObject emailVerified(boolean emailVerified) {
		payload.put("emailVerified", emailVerified);
		return this;
	}

	public UserProfileUpdateObject anonymousMode(boolean anonymous) {
		payload.put("anonymous", anonymous);
		return this;
	}

	/**
	 * base64 is the encoded image.
	 */
	public UserProfileUpdateObject avatar(String base64) {
		Map<String, Object> avatar = new HashMap<>();
		avatar.put("base64", base64);
		payload.put("avatar", avatar);
		return this;
	}

	public Map<String, Object> getPayload() {
		return payload;
	}
}
