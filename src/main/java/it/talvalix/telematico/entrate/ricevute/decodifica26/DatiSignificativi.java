/*
 * Turns one fixed-width R/Q receipt record into the text lines printed as significant data on the
 * receipt. get reads the code at positions 27–32 and from it builds a list of quadro prefixes
 * (vCod). For income declarations it also emits ISA and CPB notices. Then, for each prefix, it
 * scans the record's 30 code/amount slots, matches them against the Codici table and prints the
 * quadri from Quadri ahead of the amounts. A matched code that the table lacks makes get return an
 * empty list.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica26;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.util.Codici;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Arrays;
import java.util.Vector;

/**
 * Holds no state besides the constant array, so each call to get depends only on its arguments.
 */
public class DatiSignificativi {
	
	/**
	 * Sigle fornitura delle dichiarazioni dei redditi per cui si gestiscono ISA e CPB
	 */
	private final static String[] INITIAL_COD_SERVICE_INCOMES = {
		"RPF", "RSC", "RSP", "RNC"
	};

	/**
	 * Ricava i dati significativi da riportare nella ricevuta.
	 * 
	 * @param recordR_Q record R/Q
	 * @param tipoChiamata tipo di chiamata
	 * 
	 * @return Vector<String> contenente in elenco i dati significativi
	 * che andranno nella ricevuta.
	 * 
	 * @throws Exception
	 */
	
	public Vector<String> get(RecordRQ recordR_Q, String tipoChiamata) throws Exception {

		/**
		 * Qui ricavo il contenuto del record R/Q.
		 */
		String recordR_Q_string = recordR_Q.getRecordR_Q_string();
		
		/**
		 * Dichiaro le variabili che mi serviranno.
		 */
		Vector<String> datiSignificativi = new Vector<String>();
		
		// elemento and recordR_Q_string are the same string. Characters 27–32 form the code passed
		// to Codici and, with a suffix, to Quadri; their first three characters steer every branch
		// below.
		String  elemento = recordR_Q_string,
				elencoQuadri = "", 
				parametro = "";
		
		// Goes false only when the income branch adds no quadro code; false makes the closing "Non
		// risultano quadri compilati" line appear.
		boolean senzaDati = true;
		
		// Exact match of the supply code against the four entries; it gates every ISA and CPB line
		// below.
		boolean isIncomes = Arrays.asList(INITIAL_COD_SERVICE_INCOMES).contains(recordR_Q.getSiglaFornitura());
	
		Vector<String> righe = new Vector<String>();
		
		// Parallel vectors: the index of a slot code in codici selects its description. Both stay
		// null when the code starts with "77".
		Vector<String> codici = null;	
		Vector<String> descrizioni = null;
		
		/**
		 * Per le forniture diverse dal 770 carico la tabella dei codici e delle descrizioni.
		 */

		if (!elemento.substring(27, 30).startsWith("77")) {
			Codici tabella = new Codici(elemento.substring(27, 32), "26");
			codici = tabella.getCodici();
			descrizioni = tabella.getDescrizione();
		}
		
		/**
		 * Dichiaro i vettori dei codici dei quadri da esaminare e delle relative descrizioni.
		 */
		Vector<String> vCod = new Vector<String>();
		Vector<String> vDescr = new Vector<String>();
		
		
		vCod.removeAllElements();
		vDescr.removeAllElements();
	
		/**
		 * Per le dichiarazioni dei redditi ricavo i quadri presenti
		 */
	
		if (elemento.substring(27, 30).startsWith("R")) {
		
				// For income records the main code is added only if position 380 is "1" or
				// positions 507–557 are not blank. The first matching case wins: for RSC, G beats
				// T, and T beats P. For example, an RNC record with '3' at 602 gets P, and one
				// with '0' or a blank there gets R.
				if (elemento.substring(380, 381).equals("1") || !elemento.substring(507,557).trim().equals("")) {
					if (elemento.substring(27, 30).startsWith("RSC") && recordR_Q_string.substring(391,392).trim().equals("1")) {
						vCod.addElement("G");
					} else if (elemento.substring(27, 30).startsWith("RSC") && recordR_Q_string.substring(392,393).trim().equals("1")) {
						vCod.addElement("T");
					}else if ((elemento.substring(27, 30).startsWith("RSC") || elemento.substring(27, 30).startsWith("RNC")) && !recordR_Q_string.substring(602,603).trim().equals("") && !recordR_Q_string.substring(602,603).trim().equals("0")) {
						vCod.addElement("P");
					} else {
						vCod.addElement("R");
					}
				}
				
				
				// Each of these optional quadri is triggered by a "1" or "2" at its 38x flag or by
				// a "1" at its 59x flag.
				if ((elemento.substring(382, 383).equals("1")) ||  
					(elemento.substring(382, 383).equals("2")) ||
					(elemento.substring(601, 602).trim().equals("1")))
				{
					vCod.addElement("V");
					vDescr.addElement("- Iva");
				}
			
				// W is never added for RSC records, even when their flags are set.
				if (!elemento.substring(27, 30).equals("RSC") && ((elemento.substring(384, 385).equals("1")) ||  
					(elemento.substring(384, 385).equals("2")) ||
					(elemento.substring(603, 604).trim().equals("1")))) 
				{
					vCod.addElement("W");
					vDescr.addElement("- Modulo RW");
				}
				
				if ((elemento.substring(386, 387).equals("1")) ||  
					(elemento.substring(386, 387).equals("2")) ||
					(elemento.substring(598, 599).trim().equals("1"))) 
				{
					vCod.addElement("AC");
					vDescr.addElement("- Quadro AC");
				}
				
				if ((elemento.substring(385, 386).equals("1")) ||  
					(elemento.substring(385, 386).equals("2")) ||
					(elemento.substring(597, 598).trim().equals("1"))) 
				{
					vCod.addElement("VO");
					vDescr.addElement("- Quadro VO");
				}

	
				
				// Recomputed after all the conditions, so only an income record that received no
				// code reaches false.
				senzaDati = true ;
				if (vCod.size() == 0) {
					senzaDati = false ;
				}
				
	
		} else {		
			// Non-income records get a single blank description.
			vDescr.addElement("");
		}
			
		
		/**
		 * Riempio vCod aggiungendo un elemento che indica il tipo di record
		 */
		
		if (elemento.substring(27, 30).startsWith("IRA")) {
			// These prefixes are mutually exclusive and cannot match an R code, so a non-income
			// record has at most one entry in vCod. Any other prefix leaves vCod empty, and the
			// scan loop then does not run.
			vCod.addElement("I");
		}
		
		if (elemento.substring(27, 30).startsWith("IVA")) {
			vCod.addElement("V");
		}
		
		if (elemento.substring(27, 30).startsWith("IVC")) {
			vCod.addElement("CD");
		}
		
		/**
		 * Gestisco il 730
		 */
		 	
		if (elemento.substring(27, 30).startsWith("73")) {
			vCod.addElement("PL");
		}
		
		if (elemento.substring(27, 30).startsWith("CNM")) {
			vCod.addElement("CN");
		}
		
	/**
	 *	Dati significativi secondo la tabella dei codici
	 */
		int x = 1158;
		String codiceTabella = "", descrizioneTabella = "";
		int indice = 0, indiceVCod = 0, contatore = 1;

		boolean flagDescr = false;
		boolean flagDati = false;	
		boolean flagUnico = false;
		String importo = "";
		// Set for every code not starting with R. It suppresses the quadri header block inside the
		// scan, so only income declarations print "Quadri compilati".
		if (!elemento.substring(27, 30).trim().startsWith("R")) {
			flagUnico = true;
		}
		if (elemento.substring(27, 30).trim().startsWith("UNR")) {
			flagUnico = true;
		}
		
		String CPBSegnalazione = "";
		String isaAllegati = "";
		String cpbAccettato = "";

		// The flags at 600 and 2329 and the inconsistency flags are read only for the four income
		// codes.
		if (isIncomes) {
			if (recordR_Q_string.substring(600, 601).equals("1")) {
				isaAllegati = "ISA : allegati alla dichiarazione";
			}
			if (recordR_Q_string.substring(2329, 2330).equals("1")) {
				cpbAccettato = "CPB : accettazione proposta di CPB";
			}
			CPBSegnalazione = getCPBSegnalazione(recordR_Q_string);
		}
		// Records whether any ISA or CPB line was written, so that a blank separator follows that
		// block.
		boolean isImpostatoISAorCPB = false;
		if (!isaAllegati.equalsIgnoreCase("")) {
			datiSignificativi.addElement(isaAllegati);
			isImpostatoISAorCPB = true;
		}

		String cpbAvviso = "ATTENZIONE: si ricorda che l'adesione alla proposta di concordato preventivo " +
			"biennale 2025/2026 (decreto legislativo n.13/2024) o la relativa revoca, per i " + 
			"contribuenti con periodo d'imposta coincidente con l'anno solare, doveva essere " + 
			"effettuata entro il 30 settembre 2025, conseguentemente l'adesione ovvero la " + 
			"revoca alla proposta di concordato inviata non puo' essere considerata " +
			"validamente presentata.";
		// Integer.parseInt throws NumberFormatException if the first six protocol characters or
		// positions 145–153 are not digits. Example: protocol "251015…" gives 251015 > 250930, and
		// a period end of 20241231 passes the date test.
		int initProt = Integer.parseInt(recordR_Q.getProtocollo().substring(0, 6));
		int finePeriodoImposta = Integer.parseInt(elemento.substring(145, 153));
		
		if (!cpbAccettato.equalsIgnoreCase("")) {
			datiSignificativi.addElement(cpbAccettato);
			isImpostatoISAorCPB = true;

			// The CPB notice is added when CPB is accepted, or otherwise, for an income declaration,
			// when the flag at 2332 is "1" or "2". Both cases also require the protocol and date
			// conditions.
			if (initProt > 250930 && finePeriodoImposta <= 20241231) {
				datiSignificativi.addElement(cpbAvviso);
			}
		} else {
			if (isIncomes && initProt > 250930 && finePeriodoImposta <= 20241231 &&
				(elemento.substring(2332, 2333).equals("1") || elemento.substring(2332, 2333).equals("2"))) {
				datiSignificativi.addElement(cpbAvviso);
			}
		}

		// Appended after the acceptance line and the notice, so the block order is ISA, CPB
		// accepted, notice, inconsistency, blank.
		if (!CPBSegnalazione.equalsIgnoreCase("")) {
			datiSignificativi.addElement(CPBSegnalazione);
			isImpostatoISAorCPB = true;
		}
		if (isImpostatoISAorCPB) {
			datiSignificativi.addElement("");
		}

		// For each prefix the inner loop reads 30 slots of 24 characters (an 8-character code plus
		// a 16-character amount) from offset 1158. The last slot starts at 1854 and ends at 1878,
		// so the record must reach that length.
		while (indiceVCod < vCod.size()) {
			x = 1158;
			for (contatore = 1; contatore < 31; contatore++) {
				
				// Blank slots are skipped. indice is reset to -2, meaning "slot not for this
				// prefix", so a non-matching slot prints nothing.
				if (!(elemento.substring(x, x + 8).trim().equals("")) && !(codici.isEmpty())) {				
					
					indice = -2;
					
					// A slot belongs to the current prefix when its code starts with it. Codes
					// starting with LM are also counted under R.
					if (elemento.substring(x, x + 8).startsWith(vCod.elementAt(indiceVCod)) || (elemento.substring(x, x + 8).startsWith("LM") && vCod.elementAt(indiceVCod).equals("R"))) {
					
						if (!flagDati) {
							flagDati = true;
						}
						
						/**
						 * Qui stampo il quadro con i dati che vengono ricavati dalla funzione Quadri.
						 */
						if (!flagDescr && !flagUnico) {
							// Ensures the header is printed once per prefix, before the first
							// matching amount; it is reset after the slot scan.
							flagDescr = true;
							// IVA gets an extra "Quadri dichiarati" list from IVA26D before the
							// compiled list from IVA26C.
							if (vCod.elementAt(indiceVCod).equals("V")) {
							 	
								/**
								 * Controllo se ci sono quadri IVA dichiarati.
								 */
								parametro = "IVA26D" ;
								Quadri quadriIVA = new Quadri(parametro, tipoChiamata, "26");
								elencoQuadri = quadriIVA.get(recordR_Q_string);
								righe.removeAllElements();
								if (!elencoQuadri.equals("")) {
									// Lists over 60 characters are split into rows by
									// Utilita.contaCaratteri. Continuation rows are indented to
									// the 22-character width of the label so they line up under
									// the first value.
									if (elencoQuadri.trim().length() > 60) {
										righe = Utilita.contaCaratteri(elencoQuadri.trim(), 60);
									} else {
										righe.addElement(elencoQuadri);
									}
								} else {
									righe.addElement("non esistono quadri dichiarati");
								}
								for (int i1 = 0; i1 < righe.size(); i1++) {
									if (i1 == 0) {
										datiSignificativi.addElement("  Quadri dichiarati : " + righe.elementAt(i1));
									} else {
										datiSignificativi.addElement("                      " + righe.elementAt(i1));
									}
								}
							}
							
							/** 
							 * Riporto i quadri compilati; il parametro dipende dal tipo del record.
							 */

							if (!vCod.elementAt(indiceVCod).equals("K")) {
								// The default key is the five-character record code plus "C",
								// replaced by a fixed key for V, S and I. An IRA record, for
								// instance, uses IRA26C.
								parametro = elemento.substring(27, 32) + "C"; 
								if (vCod.elementAt(indiceVCod).equals("V")) {
									parametro = "IVA26C" ;
								}
								if (vCod.elementAt(indiceVCod).equals("S")) {
									parametro = "77026C" ;
								}
								if (vCod.elementAt(indiceVCod).equals("I")) {
									parametro = "IRA26C" ;
								}
								Quadri quadriCompilati = new Quadri(parametro, tipoChiamata, "26");
								elencoQuadri = quadriCompilati.get(recordR_Q_string);
								righe.removeAllElements();

								if (!elencoQuadri.equals("")) {
									if (elencoQuadri.trim().length() > 60) {
										righe = Utilita.contaCaratteri(elencoQuadri.trim(), 60);
									} else {
										righe.addElement(elencoQuadri);
									}
								} else {
									righe.addElement("non esistono quadri compilati");
								}

								for (int i1 = 0; i1 < righe.size(); i1++) {
									if (i1 == 0) {
										// The label is 20 characters wide, matching the 20-space
										// indent of the continuation rows.
										datiSignificativi.addElement("Quadri compilati  : " + righe.get(i1));
									} else {
										datiSignificativi.addElement("                    " + righe.get(i1));
									}
								}
								datiSignificativi.addElement("");
							} else {
								if (elemento.substring(602, 603).equals("1") || elemento.substring(602, 603).equals("2")) {
									datiSignificativi.addElement("  Quadri IRAP presenti");
								}
							}	
						}
					
						// The VA002001 amount is kept as text with a five-space prefix; every
						// other amount is aligned to 16 characters by Utilita.allineaImporto.
						if (elemento.substring(x, x + 8).startsWith("VA002001")) {
							importo = "     " + elemento.substring(x + 8, x + 24).trim();
						} else {
							importo = Utilita.allineaImporto(elemento.substring(x + 8, x + 24).trim(), 16);
						}
					
						/**
						 * Questa variabile contiene la posizione del codice
						 */
						indice = codici.indexOf(elemento.substring(x, x + 8));		
					}	
					// -1 means a matched code is absent from the table. Everything collected so
					// far, ISA and CPB lines included, is dropped and an empty list is returned.
					if (indice != -1 &&  !(codici.isEmpty())) {
							if (indice != -2) {
								codiceTabella = codici.elementAt(indice);
								descrizioneTabella = descrizioni.elementAt(indice);	
							
								final String spazi = "                                                                          ";
								// Each line is the code, a space, the description minus its first
								// six characters, padding to column 75, then the amount. A
								// 40-character description gets 35 spaces.
								datiSignificativi.addElement(codiceTabella + " " + descrizioneTabella.substring(6).trim() 
														+ spazi.substring(0, 75 - descrizioneTabella.substring(6).trim().length()) + importo);
							}	
					} else {
						datiSignificativi = new Vector<String>();
						return datiSignificativi;
					}
				}			
			
				// Advances past the 8-character code and the 16-character amount to the next slot.
				x = x + 8 + 16;	
				
			}
			
			// Cleared so that the next prefix prints its own header.
			flagDescr = false;
			/**
			 * Per il codice S riporto i quadri 770 compilati
			 */
			if (vCod.elementAt(indiceVCod).equals("S")) {
				datiSignificativi.addElement(vDescr.elementAt(indiceVCod));
				
				parametro = "77026C" ;
				Quadri quadri770 = new Quadri(parametro, tipoChiamata, "26");
				elencoQuadri = quadri770.get(recordR_Q_string);				
				righe.removeAllElements();
				if (!elencoQuadri.equals("")) {
					if (elencoQuadri.trim().length() > 60) {
						righe = Utilita.contaCaratteri(elencoQuadri.trim(), 60);
					} else {
						righe.addElement(elencoQuadri);
					}
				} else {
					righe.addElement("non esistono quadri compilati");
				}
				for (int i1 = 0; i1 < righe.size(); i1++) {
					if (i1 == 0) {
						datiSignificativi.addElement("  Quadri compilati  : " + righe.elementAt(i1));
					} else {
						datiSignificativi.addElement("                      " + righe.elementAt(i1));
					}
				}
			}
			
			/**
			 * Se trovo il quadro RW allora lo stampo.
			 */
			if (vCod.elementAt(indiceVCod).equals("W")) {
				// RW, AC and VO each end their block with a blank line followed by the text from
				// the matching RecordRQ getter.
				datiSignificativi.addElement("");
				datiSignificativi.addElement(recordR_Q.getModulo_RW());
			}
			
			/**
			 * Se trovo il quadro AC allora lo stampo.
			 */
			if (vCod.elementAt(indiceVCod).equals("AC")) {
				datiSignificativi.addElement("");
				datiSignificativi.addElement(recordR_Q.getQuadro_AC());
			}

			/**
			 * Se trovo il quadro VO allora lo stampo.
			 */
			if (vCod.elementAt(indiceVCod).equals("VO")) {
				datiSignificativi.addElement("");
				datiSignificativi.addElement(recordR_Q.getQuadro_VO());
			}

			indiceVCod++;	
			
		}

		// Added last, so it follows any ISA or CPB lines.
		if (senzaDati == false) {
			datiSignificativi.addElement("Non risultano quadri compilati");
		}	
		return datiSignificativi;		
	}

	/**
	 * Reads the two inconsistency flags at 2334 and 2335: both set give the combined message, one
	 * set gives its own message, and neither gives an empty string, which the caller skips.
	 */
	private String getCPBSegnalazione(String recordR_Q_string) {
		String flagIncoerenzaCPB1 = recordR_Q_string.substring(2334, 2335);
		String flagIncoerenzaCPB2 = recordR_Q_string.substring(2335, 2336);

		boolean isIncoerenteCPB1 = flagIncoerenzaCPB1.equalsIgnoreCase("1");
		boolean isIncoerenteCPB2 = flagIncoerenzaCPB2.equalsIgnoreCase("1");

		String CPBSegnalazione = "";
		if (isIncoerenteCPB1 && isIncoerenteCPB2) {
			CPBSegnalazione = "Risultano elementi di incoerenza per l'adesione al CPB 2025/2026 " +
				"legati all'assenza di dichiarazioni validamente presentate nei p.i. precedenti " + 
				"(2023-2022) e alla presenza di adesione al CPB 2024/2025";
		} else if (isIncoerenteCPB1) {
			CPBSegnalazione = "Risulta un elemento di incoerenza per l'adesione al CPB 2025/2026 " + 
				"legato alla presenza di adesione al CPB 2024/2025";
		} else if (isIncoerenteCPB2) {
			CPBSegnalazione = "Risultano elementi di incoerenza per l'adesione al CPB 2025/2026 " +
				"legati all'assenza di dichiarazioni validamente presentate nei p.i. precedenti " + 
				"(2023-2022)";
		}
		return CPBSegnalazione;
	}
}
