/*
 * Supplies the app-wide Coil ImageLoader to the injection graph, delegating to ImageModule.provideImageLoader. Written by hand in
 * the shape of the generated factories beside it (Dagger's processor is not run in this build).
 */
package com.brasarex.app.core.di;

import android.content.Context;
import coil.ImageLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ImageModule_ProvideImageLoaderFactory implements Factory<ImageLoader> {
  private final Provider<Context> contextProvider;

  @SuppressWarnings("unchecked")
  private ImageModule_ProvideImageLoaderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageLoader get() {
    return provideImageLoader(contextProvider.get());
  }

  public static ImageModule_ProvideImageLoaderFactory create(Provider<Context> contextProvider) {
    return new ImageModule_ProvideImageLoaderFactory(contextProvider);
  }

  public static ImageLoader provideImageLoader(Context context) {
    return Preconditions.checkNotNullFromProvides(ImageModule.INSTANCE.provideImageLoader(context));
  }
}
