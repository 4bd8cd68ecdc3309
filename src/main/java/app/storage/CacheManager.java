/*
 * Holds what a cache works with: a serializer, callbacks, a config, default values, an HttpService
 * file store and a Looper. The constructor copies each of these from a builder with public fields.
 * A shared logger named after the class is created once in the static initializer.
 */
package app.storage;

import android.content.Context;
import android.os.Looper;

import app.network3.HttpService;
import app.network5.Named;

import logging.Logger;

import events.EventType;
import events.EventTypes;

import convert.ResultConverter;

import java.util.Set;

import translation.TranslatorOptions;

public class CacheManager
{
	public static Logger LOG;

	public final ResultConverter serializer;
	public final CacheCallbacks callbacks;
	public final CacheConfig config;

	public final DefaultValues defaults;
	public final HttpService fileStore;
	public final Looper looper;

	static
	{
		Set<EventType> types = EventTypes.ALL;
		String simpleName = CacheManager.class.getSimpleName();
		LOG = new Logger(simpleName, null);
	}

	public CacheManager(CacheManagerBuilder builder)
	{
		// The defaults are reached through builder.options, so a null options field throws
		// NullPointerException here, before any other field is set.
		this.defaults = builder.options.options;
		this.config = builder.config;
		this.serializer = builder.serializer;
		this.fileStore = builder.fileStore;
		this.callbacks = builder.callbacks;
		this.looper = builder.looper;
	}

	public static class CacheManagerBuilder
	{
		public Named keyProvider;
		public CacheConfig config;
		public Looper looper;
		public TranslatorOptions options;
		public Context context;
		public ResultConverter serializer;
		public HttpService fileStore;
		public CacheCallbacks callbacks;

		public CacheManagerBuilder()
		{

		}
	}
}
