package com.solvazo.Market.Info;

/**
 * 产品详情
 */
public class DealisInfo {
}
