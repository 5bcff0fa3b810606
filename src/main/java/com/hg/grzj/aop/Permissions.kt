package com.hg.grzj.aop

/**
 *    desc   : 权限申请注解 (an AspectJ marker; with no weaving the method runs without asking)
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Permissions(vararg val value: String)
