package com.zalratix.asistenciauniseguros.state2;

import b.a.a.a.c_2;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.network.Logger;

/**
 * Module flags are kept as one string of '0' and '1' characters, one per module index, stored
 * under the "moduleAppConfig" key of the user settings; module n is the character at position n.
 * The default holds 23 characters, so modules 0 to 22 have a default value, while modules 23 to 25
 * read as inactive unless a longer string was saved.
 */
public class AppState 
{
	// Configuracion de modulos por defecto
    private static final String defaultAppConfig = "01000010100001100010111";
    
    
    // -----------------------------------------------------------
    //                  M o d u l e    0
    // -----------------------------------------------------------
    
    /**
     * Obtener Estatus del Modulo 0
     * @return Si está activo el mudulo
     */
    public static boolean isModule0() 
    {
    	// Each isModuleN only forwards its fixed index to getModuleStatus2, so a missing, short or
    	// unreadable configuration yields false rather than an exception.
    	boolean status = false; 
    	status = getModuleStatus2(0);
    	return status;
    }

    /**
     * Establecer estatus del Modulo 0
     * @param status  Estatus del modulo
     * @return True si se actualizó
     */
    public static boolean setModule0(boolean status) 
    {
    	// Each setModuleN rewrites and saves the whole configuration string to change one index.
    	// It returns false when the index lies past the end of the stored string or when the save
    	// throws.
    	boolean updated = false;
    	updated = setModuleStatus(0, status);	
    	return updated;
    }

    /**
     * Obtener si el log de la aplicacion esta activo (modulo 0 de la configuracion).
     * @return True si el log esta activo
     */
    public static boolean isLogEnabled() 
    {
    	return isModule0();
    }

    /**
     * Obtener si las pantallas de ubicacion pueden buscar la posicion del usuario (boton "mi
     * ubicacion"). La cadena de modulos no le asigna ningun indice, asi que siempre esta activo.
     * @return True si la busqueda de ubicacion esta activa
     */
    public static boolean isFindLocationEnabled() 
    {
    	return true;
    }
    
    
    // -----------------------------------------------------------
    //                  M o d u l e    1
    // -----------------------------------------------------------
    
    /**
     * Obtener Estatus del Modulo 1
     * @return Si está activo el mudulo
     */
    public static boolean isModule1() 
    {
    	boolean status = false;
    	status = getModuleStatus2(1);
    	return status;
    }

    /**
     * Establecer estatus del Modulo 1
     * @param status  Estatus del modulo
     * @return True si se actualizó
     */
    public static boolean setModule1(boolean status) 
    {
    	boolean updated = false;
    	updated = setModuleStatus(1, status);	
    	return updated;
    }
    
    
    // -----------------------------------------------------------
    //                  M o d u l e    2
    // -----------------------------------------------------------
    
    /**
     * Obtener Estatus del Modulo 2
     * @return Si está activo el mudulo
     */
    public static boolean isModule2() 
    {
    	boolean status = false;
    	status = getModuleStatus2(2);
    	return status;
    }

    /**
     * Establecer estatus del Modulo 2
     * @param status  Estatus del modulo
     * @return True si se actualizó
     */
    public static boolean setModule2(boolean status) 
    {
    	boolean updated = false;
    	updated = setModuleStatus(2, status);	
    	return updated;
    }

    
    // -----------------------------------------------------------
    //                  M o d u l e    3
    // -----------------------------------------------------------
    
    /**
     * Obtener Estatus del Modulo 3
     * @return Si está activo el mudulo
     */
    public static boolean isModule3() 
    {
    	boolean status = false;
    	status = getModuleStatus2(3);
    	return status;
    }

    /**
     * Establecer estatus del Modulo 3
     * @param status  Estatus del modulo
     * @return True si se actualizó
     */
    public static boolean setModule3(boolean status) 
    {
    	boolean updated = false;
    	updated = setModuleStatus(3, status);	
    	return updated;
    }
    
    
    // -----------------------------------------------------------
    //                  M o d u l e    4
    // -----------------------------------------------------------
    
    /**
     * Obtener Estatus del Modulo 4
     * @return Si está activo el mudulo
     */
    public static boolean isModule4() 
    {
    	boolean status = false;
    	status = getModuleStatus2(4);
    	return status;
    }

    /**
     * Establecer estatus del Modulo 4
     * @param status  Estatus del modulo
     * @return True si se actualizó
     */
    public static boolean setModule4(boolean status) 
    {
    	boolean updated = false;
    	updated = setModuleStatus(4, status);	
    	return updated;
    }
    
    
    // -----------------------------------------------------------
    //                  M o d u l e    5
    // -----------------------------------------------------------
    
    /**
     * Obtener Estatus del Modulo 5
     * @return Si está activo el mudulo
     */
    public static boolean isModule5() 
    {
    	boolean status = false;
    	status = getModuleStatus2(5);
    	return status;
    }

    /**
     * Establecer estatus del Modulo 5
     * @param status  Estatus del modulo
     * @return True si se actualizó
     */
    public static boolean setModule5(boolean status) 
    {
    	boolean updated = false;
    	updated = setModuleStatus(5, status);	
    	return updated;
    }
    
    
    // -----------------------------------------------------------
    //                  M o d u l e    6
    // -----------------------------------------------------------
    
    /**
     * Obtener Estatus del Modulo 6
     * @return Si está activo el mudulo
     */
    public static boolean isModule6() 
    {
    	boolean status = false;
    	status = getModuleStatus2(6);
    	return status;
    }

    /**
     * Establecer estatus del Modulo 6
     * @param status  Estatus del modulo
     * @return True si se actualizó
     */
    public static boolean setModule6(boolean status) 
    {
    	boolean updated = false;
    	updated = setModuleStatus(6, status);	
    	return updated;
    }
    
    
    // -----------------------------------------------------------
    //                  M o d u l e    7
    // -----------------------------------------------------------
    
    /**
     * Obtener Estatus del Modulo 7
     * @return Si está activo el mudulo
     */
    public static boolean isModule7() 
    {
    	boolean status = false;
    	status = getModuleStatus2(7);
    	return status;
    }

    /**
     * Establecer estatus del Modulo 7
     * @param status  Estatus del modulo
     * @return True si se actualizó
     */
    public static boolean setModule7(boolean status) 
    {
    	boolean updated = false;
    	updated = setModuleStatus(7, status);	
    	return updated;
    }
    
    
    // -----------------------------------------------------------
    //                  M o d u l e    8
    // -----------------------------------------------------------
    
    /**
     * Obtener Estatus del Modulo 8
     * @return Si está activo el mudulo
     */
    public static boolean isModule8() 
    {
    	boolean status = false;
    	status = getModuleStatus2(8);
    	return status;
    }

    /**
     * Establecer estatus del Modulo 8
     * @param status  Estatus del modulo
     * @return True si se actualizó
     */
    public static boolean setModule8(boolean status) 
    {
    	boolean updated = false;
    	updated = setModuleStatus(8, status);	
    	return updated;
    }
    
    
    // -----------------------------------------------------------
    //                  M o d u l e    9
    // -----------------------------------------------------------
    
    /**
     * Obtener Estatus del Modulo 9
     * @return Si está activo el mudulo
     */
    public static boolean isModule9() 
    {
    	boolean status = false;
    	status = getModuleStatus2(9);
    	return status;
    }

    /**
     * Establecer estatus del Modulo 9
     * @param status  Estatus del modulo
     * @return True si se actualizó
     */
    public static boolean setModule9(boolean status) 
    {
    	boolean updated = false;
    	updated = setModuleStatus(9, status);	
    	return updated;
    }
    
    
    // -----------------------------------------------------------
    //                  M o d u l e    10
    // -----------------------------------------------------------
    
    /**
     * Obtener Estatus del Modulo 10
     * @return Si está activo el mudulo
     */
    public static boolean isModule10() 
    {
    	boolean status = false;
    	status = getModuleStatus2(10);
    	return status;
    }

    /**
     * Establecer estatus del Modulo 10
     * @param status  Estatus del modulo
     * @return True si se actualizó
     */
    public static boolean setModule10(boolean status) 
    {
    	boolean updated = false;
    	updated = setModuleStatus(10, status);	
    	return updated;
    }
    
    
    // -----------------------------------------------------------
    //                  M o d u l e    11
    // -----------------------------------------------------------
    
    /**
     * Obtener Estatus del Modulo 11
     * @return Si está activo el mudulo
     */
    public static boolean isModule11() 
    {
    	boolean status = false;
    	status = getModuleStatus2(11);
    	return status;
    }

    /**
     * Establecer estatus del Modulo 11
     * @param status  Estatus del modulo
     * @return True si se actualizó
     */
    public static boolean setModule11(boolean status) 
    {
    	boolean updated = false;
    	updated = setModuleStatus(11, status);	
    	return updated;
    }
    
    
    // -----------------------------------------------------------
    //                  M o d u l e    12
    // -----------------------------------------------------------
    
    /**
     * Obtener Estatus del Modulo 12
     * @return Si está activo el mudulo
     */
    public static boolean isModule12() 
    {
    	boolean status = false;
    	status = getModuleStatus2(12);
    	return status;
    }

    /**
     * Establecer estatus del Modulo 12
     * @param status  Estatus del modulo
     * @return True si se actualizó
     */
    public static boolean setModule12(boolean status) 
    {
    	boolean updated = false;
    	updated = setModuleStatus(12, status);	
    	return updated;
    }
    
    
    // -----------------------------------------------------------
    //                  M o d u l e    13
    // -----------------------------------------------------------
    
    /**
     * Obtener Estatus del Modulo 13
     * @return Si está activo el mudulo
     */
    public static boolean isModule13() 
    {
    	boolean status = false;
    	status = getModuleStatus2(13);
    	return status;
    }

    /**
     * Establecer estatus del Modulo 13
     * @param status  Estatus del modulo
     * @return True si se actualizó
     */
    public static boolean setModule13(boolean status) 
    {
    	boolean updated = false;
    	updated = setModuleStatus(13, status);	
    	return updated;
    }
    
    
    // -----------------------------------------------------------
    //                  M o d u l e    14
    // -----------------------------------------------------------
    
    /**
     * Obtener Estatus del Modulo 14
     * @return Si está activo el mudulo
     */
    public static boolean isModule14() 
    {
    	boolean status = false;
    	status = getModuleStatus2(14);
    	return status;
    }

    /**
     * Establecer estatus del Modulo 14
     * @param status  Estatus del modulo
     * @return True si se actualizó
     */
    public static boolean setModule14(boolean status) 
    {
    	boolean updated = false;
    	updated = setModuleStatus(14, status);	
    	return updated;
    }
    
    
    // -----------------------------------------------------------
    //                  M o d u l e    15
    // -----------------------------------------------------------
    
    /**
     * Obtener Estatus del Modulo 15
     * @return Si está activo el mudulo
     */
    public static boolean isModule15() 
    {
    	boolean status = false;
    	status = getModuleStatus2(15);
    	return status;
    }

    /**
     * Establecer estatus del Modulo 15
     * @param status  Estatus del modulo
     * @return True si se actualizó
     */
    public static boolean setModule15(boolean status) 
    {
    	boolean updated = false;
    	updated = setModuleStatus(15, status);	
    	return updated;
    }
    
    
    // -----------------------------------------------------------
    //                  M o d u l e    16
    // -----------------------------------------------------------
    
    /**
     * Obtener Estatus del Modulo 16
     * @return Si está activo el mudulo
     */
    public static boolean isModule16() 
    {
    	// From module 16 on this class offers only readers; those flags can be changed here only
    	// by calling setModuleStatus with the index directly.
    	boolean status = false;
    	status = getModuleStatus2(16);
    	return status;
    }
    
    
    // -----------------------------------------------------------
    //                  M o d u l e    17
    // -----------------------------------------------------------
    
    /**
     * Obtener Estatus del Modulo 17 de la cadena de activacion/desactivacion.
     * @return Si está activo el mudulo
     */
    public static boolean isModule17() 
    {
    	boolean status = false;
    	status = getModuleStatus2(17);
    	return status;
    }
    
    
    // -----------------------------------------------------------
    //                  M o d u l e    18
    // -----------------------------------------------------------
    
    /**
     * Obtener Estatus del Modulo 18 de la cadena de activacion/desactivacion.
     * @return Si está activo el mudulo
     */
    public static boolean isModule18() 
    {
    	boolean status = false;
    	status = getModuleStatus2(18);
    	return status;
    }
    
    
    // -----------------------------------------------------------
    //                  M o d u l e    19
    // -----------------------------------------------------------
    
    /**
     * Obtener Estatus del Modulo 19 de la cadena de activacion/desactivacion.
     * @return Si está activo el mudulo
     */
    public static boolean isModule19() 
    {
    	boolean status = false;
    	status = getModuleStatus2(19);
    	return status;
    }
    
    
    // -----------------------------------------------------------
    //                  M o d u l e    20
    // -----------------------------------------------------------
    
    /**
     * Obtener Estatus del Modulo 20 de la cadena de activacion/desactivacion.
     * @return Si está activo el mudulo
     */
    public static boolean isModule20() 
    {
    	boolean status = false;
    	status = getModuleStatus2(20);
    	return status;
    }
    
    
    // -----------------------------------------------------------
    //                  M o d u l e    21
    // -----------------------------------------------------------
    
    /**
     * Obtener Estatus del Modulo 21 de la cadena de activacion/desactivacion.
     * @return Si está activo el mudulo
     */
    public static boolean isModule21() 
    {
    	boolean status = false;
    	status = getModuleStatus2(21);
    	return status;
    }
    
    
    // -----------------------------------------------------------
    //                  M o d u l e    22
    // -----------------------------------------------------------
    
    /**
     * Obtener Estatus del Modulo 22 de la cadena de activacion/desactivacion.
     * @return Si está activo el mudulo
     */
    public static boolean isModule22() 
    {
    	boolean status = false;
    	status = getModuleStatus2(22);
    	return status;
    }
    
    
    // -----------------------------------------------------------
    //                  M o d u l e    23
    // -----------------------------------------------------------
    
    /**
     * Obtener Estatus del Modulo 23 de la cadena de activacion/desactivacion.
     * @return Si está activo el mudulo
     */
    public static boolean isModule23() 
    {
    	boolean status = false;
    	status = getModuleStatus2(23);
    	return status;
    }
    
    
    // -----------------------------------------------------------
    //                  M o d u l e    24
    // -----------------------------------------------------------
    
    /**
     * Obtener Estatus del Modulo 24 de la cadena de activacion/desactivacion.
     * @return Si está activo el mudulo
     */
    public static boolean isModule24() 
    {
    	boolean status = false;
    	status = getModuleStatus2(24);
    	return status;
    }
    
    
    // -----------------------------------------------------------
    //                  M o d u l e    25
    // -----------------------------------------------------------
    
    /**
     * Obtener Estatus del Modulo 25 de la cadena de activacion/desactivacion.
     * @return Si está activo el mudulo
     */
    public static boolean isModule25() 
    {
    	boolean status = false;
    	status = getModuleStatus2(25);
    	return status;
    }
    
    
    
    /**
     * Obtiene el estatus de un modulo de la configuracion guardada.
     * @param indice Posicion del modulo en la cadena de configuracion.
     * @return True si el modulo esta activo.
     */
    public static boolean getModuleStatus2(int indice)
    {
    	// The saved string is read again on every call and nothing is cached, so a change saved by
    	// setModuleStatus shows up on the next read.
    	boolean status = false;
    	String modConfig = null;
    	c_2 data = null;
    	int length = 0;
    	
    	try 
    	{
        	// Obtener configuracion de la aplicacion
        	data = ForceSosApp.getUserAppSettings2();

        	// Obtener la cadena de configuracion de modulos
        	modConfig = defaultAppConfig;
        	// When getUserAppSettings2 returns null the default string is used. For example, index
        	// 1 of the default is '1', so isModule1 returns true.
        	if(data != null) {
        		modConfig = data.u("moduleAppConfig", defaultAppConfig);
        	} // end if

        	// Obtener longitud de cadena del estatus de los modulos
        	length = modConfig.length();
        	
        	// Verificar indice
        	if(length > 0 && (indice >= 0 && indice < length) && modConfig != null) 
        	{
        		// Obtener estatus del modulo
        		String subModConfig = null;
        		
        		// Indices outside 0..length-1 never reach this block and give false. Within that
        		// range every branch picks the single character at indice.
        		if(indice == 0) {
        			subModConfig = modConfig.substring(0, indice + 1);
        		} else if(indice == length) {
        			subModConfig = modConfig.substring(length -1, length);
        		} else {
        			subModConfig = modConfig.substring(indice, indice + 1);
        		} // end if
        		// Only the character '1' means active; '0' or any other character reads as
        		// inactive.
        		status = subModConfig.equals("1");
        	} // end if
        		
		} catch (Exception e) {
			// Any exception is logged with the index, and the method then answers false.
			Logger.logErrorConsole("AppState", "getModuleStatus()->status:" + e.toString() + ":" + indice);
		} // end try
    	return status;
    }
    
    
    /**
     * Obtiene el estatus de un modulo a partir de una cadena de configuracion.
     * @param indice Posicion del modulo en la cadena.
     * @param modConfig Cadena de configuracion de modulos.
     * @return True si el modulo esta activo.
     */
    public static boolean getModuleStatusFrom(int indice, String modConfig)
    {
    	boolean status = false;
    	int length = 0;
    	
    	try 
    	{
    		// Null or empty input answers false without logging. This variant reads only the given
    		// string and never the saved settings.
    		if(modConfig == null || modConfig.equals("")) 
        	{
    			return false;
        	} // end if
    		
        	// Obtener longitud de cadena del estatus de los modulos
        	length = modConfig.length();
        	
        	// Verificar indice
        	if(length > 0 && (indice >= 0 && indice < length) && modConfig != null) 
        	{
        		// Obtener estatus del modulo
        		String subModConfig = null;
        		
        		if(indice == 0) {
        			subModConfig = modConfig.substring(0, indice + 1);
        		} else if(indice == length) {
        			subModConfig = modConfig.substring(length -1, length);
        		} else {
        			subModConfig = modConfig.substring(indice, indice + 1);
        		} // end if
        		// Same rule as getModuleStatus2: only '1' is active, and an out-of-range index
        		// gives false.
        		status = subModConfig.equals("1");
        	} // end if
        		
		} catch (Exception e) {
			Logger.logErrorConsole("AppState", "getModuleStatus()->status:" + e.toString() + ":" + indice);
		} // end try
    	return status;
    }
    
    
    /**
     * Genera una copia de la cadena de configuracion con el estatus de un modulo cambiado.
     * @param indice Posicion del modulo en la cadena.
     * @param moduleEnabled Nuevo estatus del modulo.
     * @param modConfig Cadena de configuracion de modulos.
     * @return Cadena actualizada o null si el indice no es valido.
     */
    public static String withModuleStatus(int indice,boolean moduleEnabled,  String modConfig)
    {
    	// Null is returned both for an out-of-range index and for a null modConfig, whose length()
    	// call throws and is caught, so callers must check for null.
    	String updatedModuleConfig = null;
    	int length = 0;
    	
    	try 
    	{
        	// Obtener longitud de cadena del estatus de los modulos
        	length = modConfig.length();
        	
        	// Verificar indice
        	if(length > 0 && (indice >= 0 && indice < length) && modConfig != null) 
        	{
        		String moduleConfigPrefix = "";
        		String moduleConfigSufix = "";
        		String moduleConfigInfix = moduleEnabled? "1":"0";
        		
        		// The prefix holds characters 0..indice-1 and the suffix holds indice+1..end, so
        		// the length never changes. For example, indice 2 with true on "0100" gives "01" +
        		// "1" + "0" = "0110".
        		if(indice > 0) {
        			moduleConfigPrefix = modConfig.substring(0, indice);
        		}
        		
        		// The two suffix branches take the same substring; together they cover every index
        		// the range check accepts.
        		if(indice == 0) {
        			moduleConfigSufix = modConfig.substring(indice +1, length);
        		}
        		
        		if(indice > 0 && indice < length){
        			moduleConfigSufix = modConfig.substring(indice +1, length);
        		}

        		updatedModuleConfig =  moduleConfigPrefix + moduleConfigInfix + moduleConfigSufix;
        	} // end if
        		
		} catch (Exception e) {
			Logger.logErrorConsole("AppState", "getModuleStatus()->status:" + e.toString() + ":" + indice + ":" + moduleEnabled);
		} // end try
    	return updatedModuleConfig;
    }
    
    
    /**
     * Cambia el estatus de un modulo y guarda la configuracion.
     * @param indiceModulo Posicion del modulo en la cadena de configuracion.
     * @param activo Nuevo estatus del modulo.
     * @return True si se actualizó
     */
    public static boolean setModuleStatus(int indiceModulo, boolean activo)
    {
    	// Returns true only after the updated string has been written and handed to setUasData.
    	boolean status = false;
    	String moduleConfig = null;
    	String updatedModuleConfig = null;
    	c_2 data = null;
    	int length = 0;
    	
    	try 
    	{
        	// Obtener configuracion de la aplicacion
        	data = ForceSosApp.getUserAppSettings2();

        	// Obtener la cadena de configuracion de modulos
        	moduleConfig = defaultAppConfig;
        	// With a null settings object the default string is still edited, but the later data.z
        	// call throws and the exception is caught, so nothing is saved and false is returned.
        	if(data != null) {
        		moduleConfig = data.u("moduleAppConfig", defaultAppConfig);
        	} // end if

        	// Obtener longitud de cadena del estatus de los modulos
        	length = moduleConfig.length();
        	
        	// Verificar indice
        	if(length > 0 && (indiceModulo >= 0 && indiceModulo < length) && moduleConfig != null) 
        	{
        		// Obtener estatus del modulo
        		String moduleConfigPrefix = "";
        		// An index past the end of the string (e.g. 23 with the default) is rejected; the
        		// string is never lengthened here.
        		String moduleConfigSufix = "";
        		String moduleConfigInfix = activo? "1":"0";
        		
        		if(indiceModulo > 0) {
        			moduleConfigPrefix = moduleConfig.substring(0, indiceModulo);
        		}
        		
        		if(indiceModulo == 0) {
        			moduleConfigSufix = moduleConfig.substring(indiceModulo +1, length);
        		}
        		
        		if(indiceModulo > 0 && indiceModulo < length){
        			moduleConfigSufix = moduleConfig.substring(indiceModulo +1, length);
        		}

        		// Example on the default string with indiceModulo 2 and activo true: "01" + "1" +
        		// the remaining 20 characters, 23 characters in total.
        		updatedModuleConfig =  moduleConfigPrefix + moduleConfigInfix + moduleConfigSufix;
        		
      			// Guardar cambio en la configuracion del modulo
        		data.z("moduleAppConfig", updatedModuleConfig);
        		
               	// Asignar nueva configuracion al Uas
        		ForceSosApp.setUasData(data);
        		// Reached only when both the write and setUasData completed without throwing.
        		status = true;
        	} // end if
		} catch (Exception e) {
			Logger.logErrorConsole("AppState", "getModuleStatus()->status:" + e.toString() + ":" + indiceModulo + ":" + activo);
		} // end try		
    	return status;
    }
    
    
    /**
     * Aplica el estatus de los modulos 0 a 15 a partir de una cadena de configuracion.
     * @param moduleSettings Cadena de configuracion de modulos.
     * @return Resultado de actualizar el modulo 15.
     */
    public static boolean setUserModulesSettings2(String moduleSettings) 
    {
    	// The result reflects only module 15; the outcome for modules 0 to 14 is not reported.
    	boolean status = false;
    	boolean[] mods = null;
    	
    	try 
    	{
    		// The raw settings string is logged in full before parsing.
    		Logger.logInfo("AppState", "setUserModulesSettings()->modSettings:" + moduleSettings);
    		// Obtener estatus de modulos
    		mods = parseModuleSettings(moduleSettings);
    		
    		// Null or empty input gives null here and changes nothing. A string shorter than 16
    		// characters makes one of the mods[n] reads throw, and the catch returns false, but
    		// modules set before that index stay saved. Characters after index 15 are ignored.
    		// Each call below is a separate read-modify-write and save.
    		if(mods != null) {
    			setModule0(mods[0]);	
    			setModule1(mods[1]);
    			setModule2(mods[2]);
    			setModule3(mods[3]);
    			setModule4(mods[4]);
    			setModule5(mods[5]);
    			setModule6(mods[6]);
    			setModule7(mods[7]);
    			setModule8(mods[8]);
    			setModule9(mods[9]);
    			setModule10(mods[10]);
    			setModule11(mods[11]);
    			setModule12(mods[12]);
    			setModule13(mods[13]);
    			setModule14(mods[14]);
    			status = setModule15(mods[15]);	
    		} // end if
		} catch (Exception e) {
			status = false;
		}
    	return status;
    }
    
    
    /**
     * Convierte una cadena de configuracion en un arreglo de estatus de modulos.
     * @param moduleSettings Cadena de configuracion de modulos.
     * @return Arreglo de estatus o null si la cadena es nula o vacia.
     */
    public static boolean[] parseModuleSettings(String moduleSettings) 
    {
    	// Null or empty input gives null. Otherwise there is one entry per character: '1' is true,
    	// and '0' or any other character is false, so "10x" gives {true, false, false}.
    	boolean[] status = null;
    	
    	try 
    	{
    		if(moduleSettings != null) 
    		{ 
    			// Obtener longitud de la cadena de configuracion y validar cadena
    			int length = moduleSettings.length();
    			
    			if(length > 0) 
    			{
    				// Configuracion de estatus de modulos
    	    		char[] config = new char[length];
    	    		
    	    		// Arreglo de estatus de modulos
    	    		boolean[] modStatus = new boolean[length]; 

    	    		// Llenado de estatus de modulos activos o no activos
    	    		for(int i=0; i < length; i++) {
    	    			// Llenado del arreglo de estatus de modulos
    	    			config[i] = moduleSettings.charAt(i);
    	    			
    	    			// Verificar estatus del modulo
    	    			if(moduleSettings.charAt(i) == '1') {
    	    				modStatus[i] = true;
    	    			} else if(moduleSettings.charAt(i) == '0') {
    	    				modStatus[i] = false;
    	    			}
    	    		}
    	    		// The array is as long as the input, so callers indexing fixed module numbers
    	    		// must check its length first.
    	    		status = modStatus;
    			} // end if
    		} // end if
		} catch (Exception e) {
			status = null;
		} // end try
    	return status;
    }
	
	
}
