package com.hg.grzj.aop

/**
 *    desc   : 日志注解 (an AspectJ marker; nothing weaves it in this build)
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CONSTRUCTOR)
annotation class Log
