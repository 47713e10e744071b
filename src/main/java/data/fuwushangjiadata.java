/*
 * Maps one row of the ActiveAndroid table "lifefuwu" onto three String columns, with equality and
 * hashing based on those same three strings. Instances are created either empty, as ActiveAndroid
 * does when it loads rows, or with all three values at once. After that they are read and changed
 * through plain getters and setters.
 */
package data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "lifefuwu")
public class fuwushangjiadata extends Model{

       /**
        * With no name given, the column takes the field's own name, so renaming a field renames
        * the stored column.
        */
       @Column
	   String SJLXBH;
       @Column
       String SJLXMC;
       @Column
       String TP;
     
	public String getSJLXBH() {
		return SJLXBH;
	}
	public void setSJLXBH(String sJLXBH) {
		SJLXBH = sJLXBH;
	}
	public String getSJLXMC() {
		return SJLXMC;
	}
	public void setSJLXMC(String sJLXMC) {
		SJLXMC = sJLXMC;
	}
	public String getTP() {
		return TP;
	}
	public void setTP(String tP) {
		TP = tP;
	}
	/**
	 * Hashes the same three fields that equals compares, and a null counts as 0. With all three
	 * null the result is 31*(31*(31*1)) = 29791.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((SJLXBH == null) ? 0 : SJLXBH.hashCode());
		result = prime * result + ((SJLXMC == null) ? 0 : SJLXMC.hashCode());
		result = prime * result + ((TP == null) ? 0 : TP.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The classes must match exactly, so a subclass instance never equals this class, even
		// with identical fields.
		if (getClass() != obj.getClass())
			return false;
		fuwushangjiadata other = (fuwushangjiadata) obj;
		if (SJLXBH == null) {
			if (other.SJLXBH != null)
				return false;
		} else if (!SJLXBH.equals(other.SJLXBH))
			return false;
		if (SJLXMC == null) {
			if (other.SJLXMC != null)
				return false;
		} else if (!SJLXMC.equals(other.SJLXMC))
			return false;
		if (TP == null) {
			if (other.TP != null)
				return false;
		} else if (!TP.equals(other.TP))
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "fuwushangjiadata [SJLXBH=" + SJLXBH + ", SJLXMC=" + SJLXMC
				+ ", TP=" + TP + "]";
	}
	public fuwushangjiadata(String sJLXBH, String sJLXMC, String tP) {
		super();
		SJLXBH = sJLXBH;
		SJLXMC = sJLXMC;
		TP = tP;
	}
	/**
	 * ActiveAndroid creates instances through this no-argument constructor when loading rows, so
	 * it has to stay.
	 */
	public fuwushangjiadata() {
		super();
	}
   
}
