package com.solvorio.ju.gu.entity

/**
 * 更新格言数据的消息
 */
class MottoEvent
