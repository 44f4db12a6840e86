package com.dalradex.egsapp.ext;

/**
 * 验证接口
 *
 * @param <T> 验证的结果类
 */
public interface ICheck<T> {
    /**
     * 验证
     *
     * @param checkResult 验证结果出口
     */
    void onCheck(ICheckResult<T> checkResult);
}
