/*
 * A stateless DecoderFactory that hands the source, options and loader from each create call
 * unchanged to RecentReceivedScreenKt.createDecoder and returns its Decoder.
 */
package com.telmerel.android.ui;

import j8.ImageLoader;

import l8.Decoder;
import l8.DecoderFactory;

import o8.SourceResult;

import u8.Options;

public final class RecentReceivedFactory implements DecoderFactory {
    @Override // l8.DecoderFactory
    public final Decoder create(SourceResult sourceResult, Options options, ImageLoader imageLoader) {
        return RecentReceivedScreenKt.createDecoder(sourceResult, options, imageLoader);
    }
}
