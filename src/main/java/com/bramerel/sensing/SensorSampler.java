/*
 * Three-step, argument-free sampler lifecycle: prepare, start and stop.
 */
package com.bramerel.sensing;

/**
 * 传感器采样的基本接口
 * 包括初始化，开启和关闭采样
 */
public interface SensorSampler {
  void prepare();
  void start();
  void stop();
}
