package com.zalratix.asistenciauniseguros.dialogs;

/**
 * METODOS DE INTERFACE PARA LA LIBRERIA DE DIALOGOS.
 */
public class DialogCallbacks 
{
	
	/**
	 * Notificacion de cierre del dialogo; no realiza ninguna accion.
	 * @param dialogListener
	 * @param formId
	 * @param buttonId
	 */
	public static void notifyClosed(DialogListener dialogListener, int formId, int buttonId) 
	{
	}
	
	
	/**
	 * Notificacion del boton presionado; no realiza ninguna accion.
	 * @param dialogListener
	 * @param formId
	 * @param userInput
	 * @param buttonId
	 */
	public static void notifyButton(DialogListener dialogListener, int formId, int userInput, int buttonId) 
	{
	}
	
	
	/**
	 * Notificacion de los valores extra del mensaje mostrado; no realiza ninguna accion.
	 * @param dialogListener Identificador del manejador de formularios.
	 * @param formId Clave de identificacion del formulario.
	 * @param buttonId Identificador del boton presionado.
	 * @param items Elementos dinamicos de descripcion de acciones.
	 */
	public static void notifyItems(DialogListener dialogListener, int formId, int buttonId, String[] items)
	{
	}
	
	
	/**
	 * Notificacion del extra de descripcion del mensaje mostrado; no realiza ninguna accion.
	 * @param dialogListener  Identificador del manejador de formularios.
	 * @param formId  Clave de identificacion del formulario.
	 * @param buttonId  Identificador del boton presionado.
	 * @param extraData  Extra de descripcion del formulario.
	 */
	public static void notifyData(DialogListener dialogListener, int formId, int buttonId, Object extraData)
	{
	}
	
	
	/**
	 * Notificacion de la informacion adicional del formulario; no realiza ninguna accion.
	 * @param dialogListener
	 * @param formId
	 * @param buttonId
	 * @param formPayload Estructura de datos con información adicional del formulario.
	 */
	public static void notifyPayload(DialogListener dialogListener, int formId, int buttonId, b.a.a.a.c_2 formPayload)
	{
	}
	
	
}
