package com.dalradex.egsapp.ext;

/**
 * 验证结果接口
 *
 * @param <T> 验证结果
 */
public interface ICheckResult<T> {
    /**
     * 验证成功，将完整的验证过的类返回
     *
     * @param result 验证过的实体类
     */
    void onPass(T result);

    /**
     * 验证失败时处理
     *
     * @param title 失败信息
     */
    void onFail(String title);
}
