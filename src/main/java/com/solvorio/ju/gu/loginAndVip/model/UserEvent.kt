package com.solvorio.ju.gu.loginAndVip.model

/**
 * 用户信息变化的消息（登录、退出、会员状态）
 */
class UserEvent
