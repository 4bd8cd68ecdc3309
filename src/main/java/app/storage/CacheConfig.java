/*
 * Immutable cache settings copied from a mutable builder with public fields. The constructor reads
 * only the storage defaults, the encryption manager and the name from the builder. A single logger
 * for the class is created in the static initializer and tagged with the class's simple name.
 */
package app.storage;

import android.content.Context;

import app.network5.Named;

import logging.Logger;

import events.EventType;
import events.EventTypes;

import encryption.EncryptionManager;

import convert.ResultConverter;

import java.io.File;
import java.util.Set;

public class CacheConfig
{
	public static final Logger LOG;
	
	public final DefaultValues storage;
	public final EncryptionManager scheduler;
	public final String name;

	static
	{
		Set<EventType> types = EventTypes.ALL;
		String simpleName = CacheConfig.class.getSimpleName();
		LOG = new Logger(simpleName, null);
	}

	/**
	 * References are copied once, so reassigning builder fields afterward does not change this
	 * config.
	 */
	public CacheConfig(CacheConfigBuilder cacheConfig)
	{
		this.storage = cacheConfig.storage;
		this.scheduler = cacheConfig.scheduler;
		this.name = cacheConfig.name;
	}

	public static class CacheConfigBuilder
	{
		public String prefix;
		public Named keyProvider;
		public EncryptionManager scheduler;
		public ResultConverter serializer;
		public DefaultValues storage;
		public Context context;
		public File directory;
		public String name;

		public CacheConfigBuilder()
		{

		}
	}
}
