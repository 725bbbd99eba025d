package com.ixbevan.pay.app;

/**
 * Handed to IXProxy.extFunc for a channel's extra functions; the Baidu channel calls none of it.
 */
public interface IXExtFuncListener {
}
