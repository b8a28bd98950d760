package com.prinofen.gde;

import java.beans.IntrospectionException;
import java.beans.Introspector;

/**
 * What the editor learns of a bean class from its BeanInfo.
 */
class BeanLoader {
	/**
	 * @return the bean's customizer class, or <TT>null</TT> if it has none.
	 */
	static Class getCustomizerClass(Class beanClass) {
		try {
			return Introspector.getBeanInfo(beanClass).getBeanDescriptor().getCustomizerClass();
		} catch (IntrospectionException e) {
			return null;
		}
	}
}
