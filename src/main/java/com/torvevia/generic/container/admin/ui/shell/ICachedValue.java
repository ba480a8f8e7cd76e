package com.torvevia.generic.container.admin.ui.shell;

/**
 * This is an interface implemented by all classes which can be used to associate
 * a value to the current connection using {@link ConnectionInterpreterCommand#setCachedValue}, then
 * query it by {@link ConnectionInterpreterCommand#getCachedValue} which will return {@code null}
 * if value hasn't been previously set.
 * Note : most of the time you will need to keep a static instance of {@link String} in your class, and use
 *        it while calling the previous 2 methods.
 * 
 * @see ConnectionInterpreterCommand
 */
interface ICachedValue
{
}
