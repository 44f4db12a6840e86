/*
 * Builds the WrapperEntity returned by the NullResponseConverterFactory base's convertNull hook:
 * code -100 and a message saying the response body is empty.
 */
package com.dalradex.egsapp.ext;

import me.xujichang.xbase.net.convert.NullResponseConverterFactory;
import me.xujichang.xbase.net.wrapper.WrapperEntity;

public class NullOnWrapperConverter extends NullResponseConverterFactory<WrapperEntity<Void>> {

    @Override
    protected WrapperEntity<Void> convertNull() {
        WrapperEntity<Void> entity = new WrapperEntity<>();
        entity.setCode(-100);
        entity.setMessage("返回体为空");
        return entity;
    }
}
