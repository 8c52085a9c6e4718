/*
 * Returns TRUE unless the system property xml_xxe_protected equals "false" in any letter case,
 * computed as a privileged action.
 */
package ru.dorroria.tools;

import java.security.PrivilegedAction;

class XmlFeatureHelper$1 implements PrivilegedAction {
   @Override
   public Boolean run() {
      String v = System.getProperty("xml_xxe_protected");
      return v != null && v.equalsIgnoreCase("false") ? Boolean.FALSE : Boolean.TRUE;
   }
}
