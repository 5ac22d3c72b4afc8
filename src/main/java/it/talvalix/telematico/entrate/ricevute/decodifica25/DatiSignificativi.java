/*
 * Builds the display lines summarising a receipt record's significant data, reading fixed-position
 * fields of the record string as the only input besides a few RecordRQ getters. It first picks the
 * list of codes to show (vCod) from the type field at 27-30 and several flag positions. It then
 * adds ISA/CPB lines for income supplies. Finally, for each code, it scans thirty code/amount
 * slots and prints the matching ones with descriptions from Codici, plus section lists from
 * Quadri. The result is a Vector<String>, possibly empty.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica25;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.util.Codici;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Arrays;
import java.util.Vector;

public class DatiSignificativi {
	
  /**
   * Supply codes, compared against getSiglaFornitura(), for which the ISA and CPB flags are read
   * and their lines may be added.
   */
  private static final String[] INITIAL_COD_SERVICE_INCOMES = new String[] {"RPF", "RSC", "RSP", "RNC"};
	
  /**
   * The record string must reach at least index 2336, or substring throws
   * StringIndexOutOfBoundsException. The first six protocol characters and positions 145-153 must
   * be digits, or parseInt throws NumberFormatException. The tipoChiamata argument is only
   * forwarded to Quadri.
   */
  public Vector<String> get(RecordRQ recordR_Q, String tipoChiamata) throws Exception {
    String recordR_Q_string = recordR_Q.getRecordR_Q_string () ;

    Vector<String> datiSignificativi = new Vector<String>();
    Vector<String> tabellaCodici = null;
    Vector<String> tabellaDescrizioni = null;

    String elemento = recordR_Q_string;
    String elencoQuadri = "";
    String parametro = "";
    boolean senzadati = true;

    boolean isIncomes = Arrays.asList(INITIAL_COD_SERVICE_INCOMES).contains(recordR_Q.getSiglaFornitura());
	
    Vector<String> vettoreRighe = new Vector<String>();
    // A type starting with 77 leaves both tables null, but such a type also matches none of the
    // code rules below, so vCod stays empty and the slot loop that reads the tables never runs.
    if (!elemento.substring(27, 30).startsWith("77")) {
      Codici codici = new Codici(elemento.substring(27, 32), "25");
      tabellaCodici = codici.getCodici();
      tabellaDescrizioni = codici.getDescrizione();	
    }
    Vector<String> vCod = new Vector<String>();	
    Vector<String> vDescr = new Vector<String>();
		
    vCod.removeAllElements();
    vDescr.removeAllElements();
    // For R types the first code depends on position 380 being 1 or on 507-557 being non-blank:
    // RSC gives G if 391 is 1, else T if 392 is 1. RSC/RNC otherwise give P when 602 holds
    // something other than blank or 0, else R. Other R types give R.
    if (elemento.substring(27, 30).startsWith("R")) {
      if (elemento.substring(380, 381).equals("1") || !elemento.substring(507, 557).trim().equals("")) {
        if (elemento.substring(27, 30).startsWith("RSC") && recordR_Q_string.substring(391, 392).trim().equals("1")) {
          vCod.addElement("G");
        } else if (elemento.substring(27, 30).startsWith("RSC") && recordR_Q_string.substring(392, 393).trim().equals("1")) {
          vCod.addElement("T");
        } else if (elemento.substring(27, 30).startsWith("RSC") || elemento.substring(27, 30).startsWith("RNC")) {
          if (!recordR_Q_string.substring(602, 603).trim().equals("") && !recordR_Q_string.substring(602, 603).trim().equals("0"))
            vCod.addElement("P");
          else
            vCod.addElement("R");
        } else {
          vCod.addElement("R");
        }
      }
				
      // Each extra code is added when its primary flag is 1 or 2 or its secondary flag is 1, in
      // the order V, W, AC, VO; W is never added for RSC.
      if (elemento.substring(382, 383).equals("1") || elemento.substring(382, 383).equals("2") || elemento.substring(601, 602).trim().equals("1")) {
        vCod.addElement("V");
        vDescr.addElement("- Iva");
      }
      if (!elemento.substring(27, 30).equals("RSC") && (elemento.substring(384, 385).equals("1") || elemento.substring(384, 385).equals("2") || 
      		elemento.substring(603, 604).trim().equals("1"))) {
        vCod.addElement("W");
        vDescr.addElement("- Modulo RW");
      }
      if (elemento.substring(386, 387).equals("1") || elemento.substring(386, 387).equals("2") || elemento.substring(598, 599).trim().equals("1")) {
        vCod.addElement("AC");
        vDescr.addElement("- Quadro AC");
      }
      if (elemento.substring(385, 386).equals("1") || elemento.substring(385, 386).equals("2") || elemento.substring(597, 598).trim().equals("1")) {
        vCod.addElement("VO");
        vDescr.addElement("- Quadro VO");
      }
      // An R type that collected no code ends with the closing "Non risultano quadri compilati"
      // line; for every other type senzadati keeps its initial true.
      senzadati = true;
      if (vCod.size() == 0)
        senzadati = false;
    
    } else
      vDescr.addElement("");

    // Non-R types get at most one code from their prefix; an unlisted prefix adds none, so only
    // the ISA/CPB lines can appear.
    if (elemento.substring(27, 30).startsWith("IRA"))
      vCod.addElement("I");
    if (elemento.substring(27, 30).startsWith("IVA"))
      vCod.addElement("V");
    if (elemento.substring(27, 30).startsWith("IVC"))
      vCod.addElement("CD");
    if (elemento.substring(27, 30).startsWith("73"))
      vCod.addElement("PL");
    if (elemento.substring(27, 30).startsWith("CNM"))
      vCod.addElement("CN");
		
    int x = 1158;
    String codice = "", descrizione = "", importo = "";
    int indice = 0, indiceCodice = 0, colonna = 1;
    boolean flagDescr = false, flagDati = false, flagUnico = false;
		
    // flagUnico is true for every type not starting with R, which suppresses the per-code section
    // headers; UNR is already covered by this first test.
    if (!elemento.substring(27, 30).trim().startsWith("R"))
      flagUnico = true;
    if (elemento.substring(27, 30).trim().startsWith("UNR"))
      flagUnico = true;
      
    String isaAllegati = "";
    String cpbAccettato = "";
    String cpbSegnalazione = "";
    // Position 600 marks ISA attachments, 2329 an accepted CPB proposal, and 2334-2335 the
    // inconsistency flags read by getCPBSegnalazione.
    if (isIncomes) {
	  if (recordR_Q_string.substring(600, 601).equals("1")) {
		isaAllegati = "ISA : allegati alla dichiarazione";
	  }
	  if (recordR_Q_string.substring(2329, 2330).equals("1")) {
		cpbAccettato = "CPB : accettazione proposta di CPB";
	  }
      cpbSegnalazione = getCPBSegnalazione(recordR_Q_string);
    }
    
	// Records whether any ISA/CPB line was added, so that exactly one blank separator follows
	// them.
	boolean isImpostatoISAorCPB = false;
	if (!isaAllegati.equalsIgnoreCase("")) {
		datiSignificativi.addElement(isaAllegati);
		isImpostatoISAorCPB = true;
	}
	
  String cpbAvviso = "ATTENZIONE: si ricorda che l'adesione alla proposta di concordato preventivo biennale 2025/2026 "
	    + "(decreto legislativo n.13/2024) o la relativa revoca, per i contribuenti con periodo d'imposta coincidente con l'anno solare, "
	    + "doveva essere effettuata entro il 30 settembre 2025, conseguentemente l'adesione ovvero la revoca alla proposta di concordato "
	    + "inviata non puo' essere considerata validamente presentata.";
	
	// Both values are compared as plain integers with the fixed thresholds below, which decide
	// whether the CPB notice is added.
	int initProt = Integer.parseInt(recordR_Q.getProtocollo().substring(0, 6));
	int finePeriodoImposta = Integer.parseInt(elemento.substring(145, 153));
	if (!cpbAccettato.equalsIgnoreCase("")) {
	  datiSignificativi.addElement(cpbAccettato);
	  isImpostatoISAorCPB = true;
	  // The notice follows the accepted-proposal line only when the protocol prefix exceeds 250930
	  // and the period end is not greater than 20241231.
	  if (initProt > 250930 && finePeriodoImposta <= 20241231)
	  	datiSignificativi.addElement(cpbAvviso);
	}
	else { 
	  if (isIncomes && initProt > 250930 && finePeriodoImposta <= 20241231) {
		// Without an accepted proposal, the same notice is still added to an income declaration
		// when the flag at 2332 is 1 or 2.
		if (elemento.substring(2332, 2333).equals("1") || elemento.substring(2332, 2333).equals("2")) {
		  datiSignificativi.addElement(cpbAvviso);
		}
	  }
	}
	
  if (!cpbSegnalazione.equalsIgnoreCase("")) {
	  datiSignificativi.addElement(cpbSegnalazione);
	  isImpostatoISAorCPB = true;
  } 
  if (isImpostatoISAorCPB)
	  datiSignificativi.addElement("");
	
    // One pass per collected code; every pass rescans all slots, so a slot is printed under each
    // code whose prefix it matches.
    while (true) {
      if (indiceCodice >= vCod.size())
        break;
      // Slots start at 1158 and are 24 characters each (8-character code, 16-character amount), so
      // thirty slots end at 1158 + 30 * 24 = 1878.
      x = 1158;
      colonna = 1;
      for ( ; colonna<31; colonna++) {
        if (!elemento.substring(x, x+8).trim().equals("")) {
          if (!tabellaCodici.isEmpty()) {
            // -2 marks a slot that does not belong to the current code, so nothing is printed for
            // it; an LM slot is also listed under code R.
            indice = -2;
            if (elemento.substring(x, x+8).startsWith(vCod.elementAt(indiceCodice)) ||
                (elemento.substring(x, x+8).startsWith("LM") && vCod.elementAt(indiceCodice).equals("R"))) {
              if (!flagDati)
                flagDati = true;
              // Runs once per code, because flagDescr is reset after the slot scan, and only for R
              // types. For V, the declared list from IVA25D comes first, then the compiled list
              // from IVA25C. Other codes use the type's five characters plus C. Lists over 60
              // characters are split by Utilita.contaCaratteri, and continuation rows are indented
              // under the first.
              if (!flagDescr && !flagUnico) {
                flagDescr = true;
                // Intestazione con l'elenco dei quadri, stampata una sola volta per codice
                if (vCod.elementAt(indiceCodice).equals("V")) {
                  parametro = "IVA25D";
                  Quadri quadriIVA = new Quadri(parametro, tipoChiamata, "25");
                  elencoQuadri = quadriIVA.get(recordR_Q_string);
                  vettoreRighe.removeAllElements();
                  if (!elencoQuadri.equals("")) {
                    if (elencoQuadri.trim().length() > 60)
                      vettoreRighe = Utilita.contaCaratteri(elencoQuadri.trim(), 60);
                    else
                      vettoreRighe.addElement(elencoQuadri);
                  } else
                    vettoreRighe.addElement("non esistono quadri dichiarati");
                  for (int i=0; i<vettoreRighe.size(); i++) {
                    if (i == 0)
                      datiSignificativi.addElement("  Quadri dichiarati : " + vettoreRighe.elementAt(i));
                    else
                      datiSignificativi.addElement("                      " + vettoreRighe.elementAt(i));
                  }
                }
                if (!vCod.elementAt(indiceCodice).equals("K")) {
						
                  parametro = elemento.substring(27, 32)+"C";
										
                  if (vCod.elementAt(indiceCodice).equals("V"))
                    parametro = "IVA25C";
										
                  if (vCod.elementAt(indiceCodice).equals("S"))
                    parametro = "77025C";
										
                  if (vCod.elementAt(indiceCodice).equals("I"))
                    parametro = "IRA25C";
                  Quadri quadriCompilati = new Quadri(parametro, tipoChiamata, "25");
                  elencoQuadri = quadriCompilati.get(recordR_Q_string);
                  vettoreRighe.removeAllElements();
                  if (!elencoQuadri.equals("")) {
                    if (elencoQuadri.trim().length() > 60)
                      vettoreRighe = Utilita.contaCaratteri(elencoQuadri.trim(), 60);
                    else
                      vettoreRighe.addElement(elencoQuadri);
                  } else
                    vettoreRighe.addElement("non esistono quadri compilati");
                  for (int i=0; i<vettoreRighe.size(); i++) {
                    if (i == 0) {
                      datiSignificativi.addElement("Quadri compilati  : " + vettoreRighe.elementAt(i));
                    } else
                      datiSignificativi.addElement("                    " + vettoreRighe.elementAt(i));
                  }
                  datiSignificativi.addElement("");
                } else {
                  if (elemento.substring(602, 603).equals("1") || elemento.substring(602, 603).equals("2"))
                    datiSignificativi.addElement("  Quadri IRAP presenti");
                }
              }
              // The VA002001 amount is kept as trimmed text behind five spaces instead of being
              // aligned to the 16-byte field width.
              if (elemento.substring(x, x+8).startsWith("VA002001"))
                importo = "     " + elemento.substring(x+8, x+24).trim();
              else  
                importo = Utilita.allineaImporto(elemento.substring(x+8, x+24).trim(), 16); // La lunghezza del campo importo
              // all'interno del record è di 16 byte
              indice = tabellaCodici.indexOf(elemento.substring(x, x+8));

            }
            // A matching slot whose exact eight characters are missing from the table discards
            // every line built so far, ISA/CPB lines included, and returns an empty vector.
            if (indice == -1 || tabellaCodici.isEmpty()) {
              datiSignificativi = new Vector<String>();
              return datiSignificativi;
            }
            if (indice != -2) {
              codice = tabellaCodici.elementAt(indice);
              descrizione = tabellaDescrizioni.elementAt(indice);
              String fil = "                                                                          ";

              // Each line holds the code, a space and the description from its seventh character
              // onward, then space padding to 75 columns and the amount. For example, a
              // 20-character trimmed description gets 55 spaces, so all amounts start at the same
              // column.
              datiSignificativi.addElement(codice + " " + descrizione.substring(6).trim() + fil.substring(0,75-descrizione.substring(6).trim().length()) + importo);
            }
          }
        }
        x = x + 16 + 8;
      }
      // Reset so the next code prints its own header on its first matching slot.
      flagDescr = false;
      if (vCod.elementAt(indiceCodice).equals("S")) {
        datiSignificativi.addElement(vDescr.elementAt(indiceCodice));
        parametro = "77025C";
        Quadri quadri770 = new Quadri(parametro, tipoChiamata, "25");
        elencoQuadri = quadri770.get(recordR_Q_string);
        vettoreRighe.removeAllElements();
        if (!elencoQuadri.equals("")) {
          if (elencoQuadri.trim().length() > 60)
            vettoreRighe = Utilita.contaCaratteri(elencoQuadri.trim(), 60);
          else
            vettoreRighe.addElement(elencoQuadri);
        } else
          vettoreRighe.addElement("non esistono quadri compilati");
        for (int i=0; i<vettoreRighe.size(); i++) {
          if (i == 0)
            datiSignificativi.addElement("  Quadri compilati  : " + vettoreRighe.elementAt(i));
          else
            datiSignificativi.addElement("                      " + vettoreRighe.elementAt(i));
        }
      }
      // For W, AC and VO, a blank line and the text from the matching RecordRQ getter follow that
      // code's slot lines.
      if (vCod.elementAt(indiceCodice).equals("W")) {
        datiSignificativi.addElement("");
        datiSignificativi.addElement(recordR_Q.getModulo_RW());
      }
      if (vCod.elementAt(indiceCodice).equals("AC")) {
        datiSignificativi.addElement("");
        datiSignificativi.addElement(recordR_Q.getQuadro_AC());
      }
      if (vCod.elementAt(indiceCodice).equals("VO")) {
        datiSignificativi.addElement("");
        datiSignificativi.addElement(recordR_Q.getQuadro_VO());
      }
	indiceCodice++;

    } // while(true)

    // senzadati is false only for an R type with no collected code, so this line never follows
    // slot output.
    if (!senzadati)
      datiSignificativi.addElement("Non risultano quadri compilati");
    return datiSignificativi;
  }

  /**
   * Returns one of three messages, chosen by the flags at 2334 and 2335 (both set, only the first,
   * or only the second); a value other than 1 in both gives an empty string, which adds no line.
   */
  private String getCPBSegnalazione(String recordR_Q_string) {
    String flagIncoerenzaCPB1 = recordR_Q_string.substring(2334, 2335);
    String flagIncoerenzaCPB2 = recordR_Q_string.substring(2335, 2336);
    boolean isIncoerenteCPB1 = flagIncoerenzaCPB1.equalsIgnoreCase("1");
    boolean isIncoerenteCPB2 = flagIncoerenzaCPB2.equalsIgnoreCase("1");

    String cpbSegnalazione = "";
    if (isIncoerenteCPB1 && isIncoerenteCPB2) {
      cpbSegnalazione = "Risultano elementi di incoerenza per l'adesione al CPB 2025/2026 legati all'assenza di dichiarazioni validamente presentate nei p.i. precedenti (2023-2022) e alla presenza di adesione al CPB 2024/2025";
    } else if (isIncoerenteCPB1){
      cpbSegnalazione = "Risulta un elemento di incoerenza per l'adesione al CPB 2025/2026 legato alla presenza di adesione al CPB 2024/2025";
    } else if (isIncoerenteCPB2){
      cpbSegnalazione = "Risultano elementi di incoerenza per l'adesione al CPB 2025/2026 legati all'assenza di dichiarazioni validamente presentate nei p.i. precedenti (2023-2022)";
    }
    return cpbSegnalazione;
  }
}
