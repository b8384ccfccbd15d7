package com.zalratix.asistenciauniseguros.core;

import c.a.k.v;

import com.zalratix.asistenciauniseguros.chat.ChatScreen;
import com.zalratix.asistenciauniseguros.chat.GuiHost;
import com.zalratix.asistenciauniseguros.chat.MainGui;
import com.zalratix.asistenciauniseguros.chat.PhoneNumberValidationScreen;
import com.zalratix.asistenciauniseguros.chat.StartupController;
import com.zalratix.asistenciauniseguros.chat.TokenValidation;
import com.zalratix.asistenciauniseguros.chat.UserProfileScreen;
import com.zalratix.asistenciauniseguros.media.EventService;
import com.zalratix.asistenciauniseguros.network.Logger;

/**
 * One StartupController is kept in a static field. Every new AppCore replaces it, so all instances
 * share the most recently created controller.
 */
public class AppCore 
{
	private static String logTag = "Core";
	
	private static StartupController gui = null; 
	
	/**
	 * Constructor de la Clase.
	 */
	public AppCore() 
	{
		// If building the controller throws, the error is only logged and gui keeps its previous
		// value, which is null on the first construction.
		try 
		{
			// Inicializar GUI
			this.gui = new StartupController(this);
			// Eventos de media
			EventService mediaEvents = new EventService();
		} catch (Exception e) {
			Logger.logError(logTag, "Error:" + e.toString());
		}
	} 
	
	
	// M E T O D O S    G U I
	
	
	/**
	 * Obtiene la ventana principal del Motor de Asistencia Vial
	 * @return Ventana principal.
	 */
	public GuiHost getMainScreen() 
	{   
		// The MainGui returned here is not used; the returned handler comes from MainGui's static
		// accessor.
		this.gui.getMainScreen();
		return MainGui.getScreenHandler();  
	}

	/**
	 * Obtiene el primer formulario que será mostrado al iniciar la aplicación o 
	 * cuando se cierre algún formulario residente.
	 * @return Formulario que se mostrará con prioridad.
	 */
	public String getFirstForm() 
	{  
		// "GuiStart" is returned when no first form has been stored.
		return v.e("firstFormKey", "GuiStart");  
	}

	/**
	 * Obtiene la referencia a la factoria de formularios del Motor de Asistencia Vial.
	 * @return Factoria de formularios del Motor de Asistencia vial.
	 */
	public ChatScreen getFormFactory() 
	{   
		return this.gui.getMainScreen().getServiceScreen();  
	}

	/**
	 * Obtiene la sesion principal del Motor de Asistencia vial.
	 * @return Sesión principal de configuración.
	 */
	public MainGui getMainGui() 
	{   
		return this.gui.getMainScreen();  
	}

	/**
	 * Obtiene la pantalla a la que accede el usuario cuando no se ha configurado el
	 * motor de asistencia vial.
	 * @return Pantalla de inicialización.
	 */
	public PhoneNumberValidationScreen getStartGui() 
	{   
		return this.gui.getPageNavigator();  
	}

	/**
	 * Obtiene la sesion principal del Controlador de pantallas del Motor de Asistencia vial.
	 * @return Sesión principal Gui.
	 */
	public StartupController getGui() 
	{   
		return this.gui;  
	}

	/**
	 * Obtiene la pantalla de Confifuracion del motor de Asistencia vial.
	 * @return Pantalla de configuracion.
	 */
	public TokenValidation getSettings() {   
		return this.gui.getPageNavigator().getPhoneValidator();
	}

	/**
	 * Obtiene el Menu Principal del Motor de Asistencia vial.
	 * @return Menu Principal de la aplicación.
	 */
	public UserProfileScreen getMainMenu() {   
		return this.gui.getMainScreen().getProfileDialog();
	}

	/**
	 * Asigna el nombre del formulario inicial.
	 * @param key Clave del formulario.
	 */
	public void setFirstForm2(String key) 
	{
		Logger.logInfo(logTag, "setFirstForm()->firstForm:" + key);
		v.l("firstFormKey", key); 
	}
	
	
	/**
	 * Muestra un formulario.
	 * @param formKey Clave/Nombre del formulario.
	 */
	public void showForm2(String formKey) 
	{
		try 
		{
			Logger.logInfo(logTag, "showForm()->formName:" + formKey);
			
			// Names other than the four below leave key at -1, which no case handles, so nothing
			// is shown. A null formKey makes the string switch throw, and that exception is caught
			// and reported.
			int key = -1;
			
			switch (formKey) 
			{
				case "GuiStart":
					key = 0;
					break;
					
				case "StartScreen":
					key = 1;
					break;
				
				case "GuiMain":
					key = 2;
					break;
					
				case "EventsClickScreen":
					key = 3;
					break;
			
					
				default:
					break;
			}
			// Mostrar formulario seleccionado
			switch (key) 
			{
				// Mostrar Form de Inicializacion por primera vez
				case 0:
				// GuiStart and StartScreen share the same action, as do GuiMain and
				// EventsClickScreen.
				case 1:
					if(this.gui != null) {
						this.gui.show();
					} else {
						Logger.logError(logTag, "showForm" + "()->Gui.start:" + (this.gui == null? "null" : "ok"));
					} // end if
					break;			
					
				case 2:
				case 3:
					if(this.gui != null) {
						this.gui.checkLoginCompleted();
					} else {
						Logger.logError(logTag, "showForm" + "()->Gui.main:" + (this.gui == null? "null" : "ok"));
					} // end if
					break;			
			} // end switch
			
		} catch (RuntimeException e) {
			Logger.logErrorWithReport(logTag, true, "showForm()->Error   :" + e.toString(), "showForm");
		} // end try
	}
	
	
}
