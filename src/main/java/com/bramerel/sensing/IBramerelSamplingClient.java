package com.bramerel.sensing;

import com.bramerel.sensing.listener.BramerelSensingListener;

import java.io.File;

/**
 * 开启室内采样的入口类
 * 1. 获取地图数据采样的sdk实例
 * 2. 通过{@link #setSensingOption(SensingOption)}完成可选配置的调整
 * 3. 通过{@link #registerBramerelSensor(int, String)}完成传感器的注册
 * 4. 通过{@link #addBramerelSensingListener(BramerelSensingListener)}添加数据监听类,比如日志文件的MapxusLogFileSensorListener， 用户也可以自行实现一个该接口
 * 5. 通过{@link #startSampling()}对注册的传感器进行采样
 * 6. 通过{@link #stopSampling()}停止采样
 * 7. 通过{@link #removeBramerelSensingListener(BramerelSensingListener)}，移除对应的Listener 对象
 * 8. 通过{@link #onDestroy()} 释放资源
 */
public interface IBramerelSamplingClient {
  /**
   * <p>准备采样模块， 初始化可选配置信息{@link SensingOption}
   * <b/>用户可以根据自己的需求进行自由搭配.
   * @param sensingOption 采样模块的一些可选配置
   */
  void setSensingOption(SensingOption sensingOption);

  /**
   * <p>注册传感器，
   * <b/>传感器会被添加到Sensor manager的列表中，并在采样开始后，进行数据采样
   * @param id 传感器的类型之一
   */
  boolean registerBramerelSensor(int id);

  /**
   * <p>注册传感器，并设置单个传感器频率
   * @param id 传感器的类型之一
   * @param frequency 设置自定义的频率
   */
  boolean registerBramerelSensor(int id, int frequency);

  /**
   * <p>注册传感器，并给传感器一个当前的时间戳，或者用途后缀
   * @param id 传感器的类型之一
   * @param customSensorTag 传感器命名标识
   */
  boolean registerBramerelSensor(int id, String customSensorTag);

  /**
   * <p>注册传感器，并给传感器一个当前的时间戳，或者用途后缀
   * @param id 传感器的类型之一
   * @param customSensorTag 传感器命名标识
   */
  boolean registerBramerelSensor(int id, String customSensorTag, int frequency);


  /**
   * 设置采样传感器的采样频率
   */
  void setSensorFrequency(int sensorType, int samplingFrequency);

  /**
   * <p>删除单个Sensor类型，对应的所有底层对象
   * @param id 传感器的类型之一
   */
  void removeRegisteredSensor(int id);

  /**
   * <p>删除所有已注册的Sensor采样对象
   */
  void removeAllRegisteredSensor();

  /**
   * <p>将共享数据的listener，添加到列表中，以便接收后续采样数据
   * @param listener 传感器采样监听列表，指向可以共享数据的外部对象
   */
  void addBramerelSensingListener(BramerelSensingListener listener);

  /**
   * <p>删除监听列表中对应的对象监听
   * @param listener 传感器采样监听列表，指向可以共享数据的外部对象，或者内部对象
   */
  void removeBramerelSensingListener(BramerelSensingListener listener);

  /**
   * <p>启动准备好的所有的传感器，并将数据进行采样，
   */
  void startSampling();

  /**
   * 判断采样开关是否是打开<strong>状态</strong>
   * @return 开关是否为打开
   */
  boolean isRunning();

  /**
   * <p>停止采样传感器数据
   */
  void stopSampling();

  /**
   * <p>释放本类所有的传感器，包括该类持有的所有其他对象
   * <strong>注意：此函数调用之后，该对象将不可用，需要重新初始化
   */
  void onDestroy();
  
  /**
   * <p>获取库版本
   * @return 库版本
   */
  @Deprecated
  String getVersion();

  /**
   * Enabling log file for sensor data
   * @param enable 是否开启传感数据日志文件记录
   */
  void enableSensorLogFile(boolean enable);

   /**
   * Enabling log file for sensor data
   * @param enable 是否开启传感数据日志文件记录
   * @param baseFileDir 日志的根目录
   */
  void enableSensorLogFile(boolean enable, File baseFileDir);
  
  /**
   * 设置日志文件的目录
   */
  void setSensorLogBaseFileDir(File baseFileDir);
}
