package com.hg.grzj.aop

/**
 *    desc   : 防重复点击注解 (an AspectJ marker; nothing weaves it in this build)
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class SingleClick
